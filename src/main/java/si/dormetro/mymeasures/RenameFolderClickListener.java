package si.dormetro.mymeasures;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class RenameFolderClickListener implements View.OnClickListener {
    private final EditText text;
	private final Dialog dialog;
	final AbstractMyMeasuresActivity activity;

    RenameFolderClickListener(AbstractMyMeasuresActivity activityRef, EditText text, Dialog dialog) {
        this.activity = activityRef;
		this.text = text;
		this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    	
    	// Blank input keeps the folder's existing name. The tile is still refreshed, the pages
    	// rebuilt and the folder list written.
    	if (!text.getText().toString().equals("")) {
    		activity.layouts.folderView.pendingItem.title = text.getText().toString();
    	}
    	
        activity.layouts.folderView.pendingItem.refresh();
 		activity.layouts.folderView.rebuildPages();
		activity.layouts.saveFolders(activity.layouts.folders, "");
 		
    	dialog.dismiss();
    }
}
