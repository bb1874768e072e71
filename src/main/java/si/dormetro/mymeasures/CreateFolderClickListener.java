/*
 * Adds a folder named from the dialog's text, rebuilds the folder pages, reapplies the edit-mode
 * look, hides the keyboard and closes the dialog. The edit state is applied after the rebuild, so
 * it covers the pages just built.
 */
package si.dormetro.mymeasures;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class CreateFolderClickListener implements View.OnClickListener {
    private final EditText text;
	private final Dialog dialog;
	final AbstractMyMeasuresActivity activity;

    CreateFolderClickListener(AbstractMyMeasuresActivity activityRef, EditText text, Dialog dialog) {
        this.activity = activityRef;
		this.text = text;
		this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    	
 		// set title
    	if (!text.getText().toString().equals("")) {
            activity.layouts.addFolder(activity.layouts.folders, text.getText().toString(), "");
    	}
    	else {
            activity.layouts.addFolder(activity.layouts.folders, "Untitled", "");
    	}
 		
    	activity.layouts.folderView.rebuildPages();
    	
    	// Both branches clear the folder strip's animations; only showing or hiding the edit icons
    	// depends on edit mode.
    	if (activity.layouts.optionsPanel.editMode) {
        	activity.layouts.folderView.clearAllAnimations();
        	activity.layouts.folderView.enterEditMode();
    	}
    	else {
        	activity.layouts.folderView.clearAllAnimations();
        	activity.layouts.folderView.exitEditMode();
    	}
		
    	InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
 		
    	dialog.dismiss();
    }
}
