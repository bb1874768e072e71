package si.dormetro.mymeasures;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class RenameClickListener implements View.OnClickListener {
    private final EditText text;
	private final Dialog dialog;
	final AbstractMyMeasuresActivity activity;

    RenameClickListener(AbstractMyMeasuresActivity activityRef, EditText text, Dialog dialog) {
        this.activity = activityRef;
		this.text = text;
		this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    	
    	// Blank input keeps the old project title. The project is still committed and every list
    	// refreshed before closing.
    	if (!text.getText().toString().equals("")) {
    		activity.layouts.projectList.project.title = text.getText().toString();
    	}
    	
        activity.layouts.projectList.project.commit();
    	activity.layouts.projectList.refresh();
 		activity.layouts.refreshAll();
 		
    	dialog.dismiss();
    }
}
