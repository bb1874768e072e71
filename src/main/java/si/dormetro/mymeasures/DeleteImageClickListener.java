package si.dormetro.mymeasures;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class DeleteImageClickListener implements View.OnClickListener {
    private final EditText text;
	private final Dialog dialog;
	final AbstractMyMeasuresActivity activity;

    DeleteImageClickListener(AbstractMyMeasuresActivity activityRef, EditText text, Dialog dialog) {
        this.activity = activityRef;
		this.text = text;
		this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    	
    	// Deletes the chosen image, reflows the grid and saves the folder's images. It then
    	// hides the keyboard through the field's token before the dialog closes.
    	activity.layouts.removeItem(activity.layouts.imageGrid.chosenItem);
    	
 		activity.layouts.imageGrid.reflowPages();
 		activity.layouts.saveSelectedImages();
 		
 		
    	InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
 		
 		dialog.dismiss();
    }
}
