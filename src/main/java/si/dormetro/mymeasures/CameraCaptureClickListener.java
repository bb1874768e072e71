/*
 * Launches the system camera when clicked, with its output pointed at temp.jpg in myMeasuresData
 * on external storage, then closes the dialog that held the button.
 */
package si.dormetro.mymeasures;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

class CameraCaptureClickListener implements View.OnClickListener {
    private final Dialog dialog;
	final AbstractMyMeasuresActivity activity;

    CameraCaptureClickListener(AbstractMyMeasuresActivity activityRef, Dialog dialog) {
        this.activity = activityRef;
		this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
   	
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(Environment.getExternalStorageDirectory(), "/myMeasuresData/temp.jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		// The Uri is kept on the activity before the camera starts, because startActivityForResult
		// delivers the REQUEST_CAPTURE result to the activity, not to this listener.
		activity.cameraUri = Uri.fromFile(file);
		activity.startActivityForResult(intent, AbstractMyMeasuresActivity.REQUEST_CAPTURE);
		
		dialog.dismiss();
    }

}
