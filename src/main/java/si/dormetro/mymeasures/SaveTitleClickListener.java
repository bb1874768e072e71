package si.dormetro.mymeasures;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class SaveTitleClickListener implements View.OnClickListener {
    private final EditText text;
	private final Dialog dialog;
	final AbstractMyMeasuresActivity activity;

    SaveTitleClickListener(AbstractMyMeasuresActivity activityRef, EditText text, Dialog dialog) {
        this.activity = activityRef;
		this.text = text;
		this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    	
 		// set title
    	if (!text.getText().toString().equals("")) {
            activity.layouts.setTitle(activity.layouts.titleView, text.getText().toString(), "");
    	}
    	else {
            activity.layouts.setTitle(activity.layouts.titleView, "Untitled", "");
    	}
 		
    	activity.layouts.pageView.refresh();
    	
    	// Both branches reset the page view; only enabling or disabling drawing depends on the
    	// draw tool being selected.
    	if (activity.layouts.toolbar.drawSelected) {
        	activity.layouts.pageView.reset();
        	activity.layouts.pageView.enableDrawing();
    	}
    	else {
        	activity.layouts.pageView.reset();
        	activity.layouts.pageView.disableDrawing();
    	}
		
    	// The keyboard is hidden through the field's window token before the dialog is dismissed.
    	InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
 		
    	dialog.dismiss();
    }
}
