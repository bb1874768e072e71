// Stand-in for the Play licence checker: no licence server can be reached here, so every check is refused.
package com.google.android.vending.licensing;

import android.content.Context;

import com.google.a.a.a.ag;

public class LicenseChecker {

	/** Reason passed with a refusal. */
	public static final int NOT_LICENSED = 0x0231;

	public LicenseChecker(Context context, ag policy, String publicKey) {
	}

	/** Always answers through the not-allowed callback. */
	public void checkAccess(LicenseCheckerCallback callback) {
		callback.b(NOT_LICENSED);
	}

	/** Teardown: the stand-in holds no connection. */
	public void a() {
	}
}
