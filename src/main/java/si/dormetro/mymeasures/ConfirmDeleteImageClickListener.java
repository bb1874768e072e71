package si.dormetro.mymeasures;

import android.app.Dialog;
import android.view.View;

class ConfirmDeleteImageClickListener implements View.OnClickListener {
    private final Dialog dialog;
	final AbstractMyMeasuresActivity activity;

    ConfirmDeleteImageClickListener(AbstractMyMeasuresActivity activityRef, Dialog dialog) {
        this.activity = activityRef;
		this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    	
    	// Closes first, then deletes the chosen image and refreshes. The selection returns to
    	// index 0 only after the refresh.
    	dialog.dismiss();
        activity.layouts.removeItem(activity.layouts.imageGrid.chosenItem);
    	activity.layouts.imageGrid.reflowPages();
   		activity.layouts.saveSelectedImages();

   		activity.layouts.imageGrid.selectedIndex = 0;
    	
    }
}
