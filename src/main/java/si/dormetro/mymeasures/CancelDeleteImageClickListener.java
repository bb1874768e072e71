/*
 * Cancel button of the image-delete dialog: a click only dismisses the dialog passed in, so the
 * chosen image and the grid stay as they were.
 */
package si.dormetro.mymeasures;

import android.app.Dialog;
import android.view.View;

class CancelDeleteImageClickListener implements View.OnClickListener {
    private final Dialog dialog;
	final AbstractMyMeasuresActivity activity;

    /**
     * The dialog must be the one shown.
     */
    CancelDeleteImageClickListener(AbstractMyMeasuresActivity activityRef, Dialog dialog) {
        this.activity = activityRef;
		this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only closes the dialog; no activity state changes.
        dialog.dismiss();
    }
}
