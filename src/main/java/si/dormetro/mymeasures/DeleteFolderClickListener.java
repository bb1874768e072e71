package si.dormetro.mymeasures;

import android.app.Dialog;
import android.view.View;

class DeleteFolderClickListener implements View.OnClickListener {
    private final Dialog dialog;
	final AbstractMyMeasuresActivity activity;

    DeleteFolderClickListener(AbstractMyMeasuresActivity activityRef, Dialog dialog) {
        this.activity = activityRef;
		this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    	
        activity.layouts.removeFolder(activity.layouts.folderView.pendingItem);
 		activity.layouts.folderView.rebuildPages();
		activity.layouts.saveFolders(activity.layouts.folders, "");
    	
		// The folder is deleted first. In edit mode, animations are then cleared and the edit
		// icons shown again, so the user can keep editing.
		if (activity.layouts.optionsPanel.editMode) {
	    	activity.layouts.folderView.clearAllAnimations();
	    	activity.layouts.folderView.enterEditMode();
		}
    	
        dialog.dismiss();
    }
}
