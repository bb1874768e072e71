/*
 * Starts a license check every time the activity is created and reports the outcome through its l
 * callbacks, which post codes 1 to 3 to MyMeasuresFullPitLicenseHandler for a toast. The denial
 * and error callbacks also finish the activity at once. Unlike the plain full build, no saved
 * license state is read or written here.
 */
package si.dormetro.mymeasures.fullpit;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.google.a.a.a.ag;
import com.google.android.vending.licensing.AESObfuscator;

import de.renberel.resources.a_2;
import de.renberel.resources.b;
import de.renberel.resources.l;

import si.dormetro.mymeasures.AbstractMyMeasuresActivity;

public class MyMeasuresFullPitActivity extends AbstractMyMeasuresActivity implements l {

	// Base64-encoded public key from Google Play, used to verify license responses
	private static final String PUBLIC_KEY="YOUR_BASE64_ENCODED_PUBLIC_KEY";
	// Serialized public key for the RenbeRel license check
	private static final String SERIALIZED_KEY="YOUR_SERIALIZED_RENBEREL_PUBLIC_KEY";

	private static final int MSG_ALLOWED = 1;
	private static final int MSG_NOT_ALLOWED = 2;
	private static final int MSG_ERROR = 3;
	
	private static final String TAG = MyMeasuresFullPitActivity.class.getSimpleName();

	// Salt for the obfuscator of the cached license data
	private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	
	
	private b licenseChecker;
	
	/**
	 * Created along with the activity, so messages are handled on the looper of the thread that
	 * built it, whichever thread calls a() or b().
	 */
	private Handler handler = new MyMeasuresFullPitLicenseHandler(this);

	@Override
	public void a() {
		handler.sendEmptyMessage(MSG_ALLOWED);
	}

	@Override
	public void a(a_2 error) {
		handler.sendEmptyMessage(MSG_ERROR);
		// finish() runs at once while the posted message waits in the queue, so the error toast
		// shows as the activity closes.
		finish();
	}

	@Override
	public void b() {
		handler.sendEmptyMessage(MSG_NOT_ALLOWED);
		finish();
	}
	
	@Override
	public int getLicenseType() {
		return 1;
	}

	@Override
	public String getStoreName() {
		return "market://details?id=si.dormetro.mymeasures";
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		licenseChecker = new b(
				this, 
				getPackageName(), 
				SERIALIZED_KEY, 
				new ag(
						this,
						new AESObfuscator(
								SALT, getPackageName(), telephonyManager.getDeviceId()
								)					
						),
				PUBLIC_KEY
				);
		licenseChecker.a(this);
	}

	@Override
	public void onDestroy() {
		// licenseChecker stays null if onCreate threw before assigning it.
		if (licenseChecker!=null) licenseChecker.b();
		super.onDestroy();
	}
}
