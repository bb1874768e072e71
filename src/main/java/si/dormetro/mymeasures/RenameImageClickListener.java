package si.dormetro.mymeasures;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class RenameImageClickListener implements View.OnClickListener {
    private final EditText text;
	private final Dialog dialog;
	final AbstractMyMeasuresActivity activity;

    RenameImageClickListener(AbstractMyMeasuresActivity activityRef, EditText text, Dialog dialog) {
        this.activity = activityRef;
		this.text = text;
		this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    	
    	// Blank input keeps the old image title. The tile is still re-inflated, the grid reflowed
    	// and the folder's images saved before closing.
    	if (!text.getText().toString().equals("")) {
    		activity.layouts.imageGrid.chosenItem.title = text.getText().toString();
    	}
    	
        activity.layouts.imageGrid.chosenItem.reinflateView();
    	activity.layouts.imageGrid.reflowPages();
 		activity.layouts.saveSelectedImages();
 		
    	dialog.dismiss();
    }
}
