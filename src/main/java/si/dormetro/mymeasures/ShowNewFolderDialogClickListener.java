/*
 * Click handler that swaps one dialog for another: it opens the activity's managed new-folder
 * dialog and then dismisses the dialog it was built with.
 */
package si.dormetro.mymeasures;

import android.app.Dialog;
import android.view.View;

class ShowNewFolderDialogClickListener implements View.OnClickListener {
    private final Dialog dialog;
	final AbstractMyMeasuresActivity activity;

    ShowNewFolderDialogClickListener(AbstractMyMeasuresActivity activityRef, Dialog dialog) {
        this.activity = activityRef;
		this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    	// Opens managed dialog 6, then closes this one.
    	activity.showDialog(AbstractMyMeasuresActivity.DIALOG_NEW_FOLDER);
    	dialog.dismiss();
    }
    
}
