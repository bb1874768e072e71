/*
 * Closes its dialog on click and nothing more, leaving the activity's state and any typed text
 * untouched.
 */
package si.dormetro.mymeasures;

import android.app.Dialog;
import android.view.View;

class DismissOnlyClickListener implements View.OnClickListener {
    private final Dialog dialog;
	final AbstractMyMeasuresActivity activity;

    DismissOnlyClickListener(AbstractMyMeasuresActivity activityRef, Dialog dialog) {
        this.activity = activityRef;
		this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    	
    	dialog.dismiss();
    	
    }
}
