package si.dormetro.mymeasures;

import android.app.Dialog;
import android.view.View;

class ClearDrawingClickListener implements View.OnClickListener {
    private final Dialog dialog;
	final AbstractMyMeasuresActivity activity;

    ClearDrawingClickListener(AbstractMyMeasuresActivity activityRef, Dialog dialog) {
        this.activity = activityRef;
		this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    	
        activity.layouts.delete(activity.layouts.pageView.page);
 		activity.layouts.pageView.refresh();
		activity.layouts.updateTitle(activity.layouts.titleView, "");
    	
		// The page is deleted first. If the draw tool is selected, the view is then reset and
		// drawing enabled again, so the user can keep drawing.
		if (activity.layouts.toolbar.drawSelected) {
	    	activity.layouts.pageView.reset();
	    	activity.layouts.pageView.enableDrawing();
		}
    	
        dialog.dismiss();
    }
}
