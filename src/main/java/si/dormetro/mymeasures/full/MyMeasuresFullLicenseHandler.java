/*
 * Turns license results posted by MyMeasuresFullActivity into feedback on the handler's thread.
 * Code 1 saves the allowed state and shows a toast. Codes 2 and 3 save the result, show a toast
 * and close the activity.
 */
package si.dormetro.mymeasures.full;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import si.dormetro.mymeasures.R;

class MyMeasuresFullLicenseHandler extends Handler {
	final MyMeasuresFullActivity activity;

	MyMeasuresFullLicenseHandler(MyMeasuresFullActivity activity){
		super();
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message message) {
		// The cases must match MSG_ALLOWED (1), MSG_NOT_ALLOWED (2) and MSG_ERROR (3) in the
		// activity.
		switch (message.what) {
		case 1: // allowed
			activity.saveLicense(1);
			Toast.makeText(activity, R.string.license_allow, Toast.LENGTH_SHORT).show();
			break;
		case 2: // not allowed
			// initViews() is true when the saved state is 1, so a device already recorded as
			// allowed keeps running and keeps that record after a later denial or error.
			if(!activity.initViews()){
				activity.saveLicense(2);
				Toast.makeText(activity, R.string.license_notallow, Toast.LENGTH_SHORT).show();
				activity.finish();
			}
			break;
		case 3: // error
			if(!activity.initViews()){
				activity.saveLicense(3);
				Toast.makeText(activity, R.string.license_error, Toast.LENGTH_SHORT).show();
				activity.finish();
			}
			break;
		default:
			// Pass along other messages
			super.handleMessage(message);
		}
	}
}
