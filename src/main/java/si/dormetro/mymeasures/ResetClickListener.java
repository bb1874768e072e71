package si.dormetro.mymeasures;

import android.app.Dialog;
import android.view.View;

class ResetClickListener implements View.OnClickListener {
    private final Dialog dialog;
	final AbstractMyMeasuresActivity activity;

    ResetClickListener(AbstractMyMeasuresActivity activityRef, Dialog dialog) {
        this.activity = activityRef;
		this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    	
    	// Closes first, then deletes the selected project and refreshes. The selection returns to
    	// index 0 only after the refresh.
    	dialog.dismiss();
        activity.layouts.delete(activity.layouts.projectList.project);
    	activity.layouts.projectList.refresh();
   		activity.layouts.refreshAll();

   		activity.layouts.projectList.selectedIndex = 0;
    	
    }
}
