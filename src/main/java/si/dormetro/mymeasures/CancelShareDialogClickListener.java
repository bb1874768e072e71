/*
 * Cancel button of the share dialog: a click closes the dialog, then has the activity's draw
 * editor select its previousTool again, so the editor leaves the share tool.
 */
package si.dormetro.mymeasures;

import android.app.Dialog;
import android.view.View;

class CancelShareDialogClickListener implements View.OnClickListener {
    private final Dialog dialog;
	final AbstractMyMeasuresActivity activity;

    CancelShareDialogClickListener(AbstractMyMeasuresActivity activityRef, Dialog dialog) {
        this.activity = activityRef;
		this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    	
    	// Closes the dialog and returns the workspace to its default screen.
    	dialog.dismiss();
    	
    	activity.layouts.drawEditor.selectTool(activity.layouts.drawEditor.previousTool);
    	
    }
}
