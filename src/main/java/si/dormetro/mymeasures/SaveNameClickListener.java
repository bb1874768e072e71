package si.dormetro.mymeasures;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class SaveNameClickListener implements View.OnClickListener {
    private final EditText text;
	private final Dialog dialog;
	final AbstractMyMeasuresActivity activity;

    SaveNameClickListener(AbstractMyMeasuresActivity activityRef, EditText text, Dialog dialog) {
        this.activity = activityRef;
		this.text = text;
		this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    	
    	// Blank input keeps the page's existing name. The page is still saved, the view refreshed
    	// and the title redrawn.
    	if (!text.getText().toString().equals("")) {
    		activity.layouts.pageView.page.name = text.getText().toString();
    	}
    	
        activity.layouts.pageView.page.save();
 		activity.layouts.pageView.refresh();
		activity.layouts.updateTitle(activity.layouts.titleView, "");
 		
    	dialog.dismiss();
    }
}
