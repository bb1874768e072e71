/*
 * Shows a toast for each license result code posted by MyMeasuresFullPitActivity. Unlike the plain
 * full build's handler, it saves nothing and never finishes the activity, because the activity's
 * callbacks do that themselves.
 */
package si.dormetro.mymeasures.fullpit;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import si.dormetro.mymeasures.R;

class MyMeasuresFullPitLicenseHandler extends Handler {
	final MyMeasuresFullPitActivity activity;

	MyMeasuresFullPitLicenseHandler(MyMeasuresFullPitActivity activity){
		super();
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message message) {
		// The codes match the activity's MSG_ALLOWED, MSG_NOT_ALLOWED and MSG_ERROR constants.
		switch (message.what) {
		case 1: // allowed
			Toast.makeText(activity, R.string.license_allow, Toast.LENGTH_SHORT).show();
			break;
		case 2: // not allowed
			Toast.makeText(activity, R.string.license_notallow, Toast.LENGTH_SHORT).show();
			break;
		case 3: // error
			Toast.makeText(activity, R.string.license_error, Toast.LENGTH_SHORT).show();
			break;
		default:
			// Pass along other messages
			super.handleMessage(message);
		}
	}
}
