package si.dormetro.mymeasures;

import android.content.DialogInterface;

class DeleteImageDialogDismissListener implements DialogInterface.OnDismissListener {
    
	final AbstractMyMeasuresActivity activity;

    DeleteImageDialogDismissListener(AbstractMyMeasuresActivity activityRef) {
        this.activity = activityRef;
    }

	@Override
	public void onDismiss(DialogInterface dialog) {
    	// Runs on every dismissal, however the dialog closed, turning the chosen image's
    	// delete icon back.
    	activity.layouts.imageGrid.chosenItem.toggleRotation();
    }
	
}
