/*
 * Runs SaveToLibraryThread when clicked, unless browser share items are pending, which the
 * activity saves instead. The thread calls registerImageInGallery off the UI thread and reports to
 * mainHandler with message 1 or 2. Meanwhile this listener shows a progress dialog, closes its
 * dialog and restores the editor's previous tool.
 */
package si.dormetro.mymeasures;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

class SaveToLibraryClickListener implements View.OnClickListener {
    private final Dialog dialog;
	final AbstractMyMeasuresActivity activity;

    SaveToLibraryClickListener(AbstractMyMeasuresActivity activityRef, Dialog dialog) {
        this.activity = activityRef;
		this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    	// Opened by the browser's Share: acts on its checked images, not on the editor's page.
    	if (activity.shareItems != null) {
    		activity.saveShareItems();
    		dialog.dismiss();
    		return;
    	}
    	
    	activity.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.exporting_image), true);
    	activity.progressDialog.show();
    	
    	new SaveToLibraryThread(SaveToLibraryClickListener.this).start();
    	
    	dialog.dismiss();
    	
        activity.layouts.drawEditor.selectTool(activity.layouts.drawEditor.previousTool);
    }
}
