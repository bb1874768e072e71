/*
 * Closes the dialog it was built with when clicked, with no other effect on the activity or its
 * data.
 */
package si.dormetro.mymeasures;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    private final Dialog dialog;
	final AbstractMyMeasuresActivity activity;

    DismissClickListener(AbstractMyMeasuresActivity activityRef, Dialog dialog) {
        this.activity = activityRef;
		this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
