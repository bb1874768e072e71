/*
 * Click handler that launches the system image picker and closes the dialog. The picked image
 * reaches the activity later, through onActivityResult with the REQUEST_GALLERY code.
 */
package si.dormetro.mymeasures;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

class NewGalleryListener implements View.OnClickListener {
    private final Dialog dialog;
	final AbstractMyMeasuresActivity activity;

    NewGalleryListener(AbstractMyMeasuresActivity activityRef, Dialog dialog) {
        this.activity = activityRef;
		this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

		// The picked image comes back as a media Uri for request code 1.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, AbstractMyMeasuresActivity.REQUEST_GALLERY);

		// The picker runs asynchronously, so dismissing right after launching it does not cancel
		// the pick.
		dialog.dismiss();
    }

}
