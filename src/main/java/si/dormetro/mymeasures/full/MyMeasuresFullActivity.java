package si.dormetro.mymeasures.full;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.google.a.a.a.ag;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;

import si.dormetro.mymeasures.AbstractMyMeasuresActivity;

public class MyMeasuresFullActivity extends AbstractMyMeasuresActivity implements LicenseCheckerCallback {

	// Base64-encoded public key from Google Play, used to verify license responses
	private static final String PUBLIC_KEY="YOUR_BASE64_ENCODED_PUBLIC_KEY";

	private static final int MSG_ALLOWED = 1;
	private static final int MSG_NOT_ALLOWED = 2;
	private static final int MSG_ERROR = 3;

	private LicenseChecker licenseChecker;

	// Salt for the obfuscator of the cached license data
	private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	private Handler handler = new MyMeasuresFullLicenseHandler(this);

	// True when the saved license state is "allowed"
	final boolean initViews(){
		boolean stop = false;
		switch (loadLicense()) {
		case 1:
			stop =true;
			break;
		default:
			break;
		}

		return stop;
	}

	@Override
	public void a(int reason) {
		handler.sendEmptyMessage(MSG_ALLOWED);
	}

	@Override
	public void b(int reason) {
		handler.sendEmptyMessage(MSG_NOT_ALLOWED);
	}

	@Override
	public void c(int errorCode) {
		handler.sendEmptyMessage(MSG_ERROR);
	}

	@Override
	public int getLicenseType() {
		return 1;
	}

	@Override
	public String getStoreName() {
		return "market://details?id=si.dormetro.mymeasures";
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only check the license while no allowed state has been saved
		if(!initViews()){
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			licenseChecker = new LicenseChecker(
					this,
					new ag(
							this,
							new AESObfuscator(
									SALT, getPackageName(), telephonyManager.getDeviceId()
									)					
							),
							PUBLIC_KEY
			);
			licenseChecker.checkAccess(this);
		}

	}

	@Override
	public void onDestroy() {
		if (licenseChecker!=null) licenseChecker.a();
		super.onDestroy();
	}
}
