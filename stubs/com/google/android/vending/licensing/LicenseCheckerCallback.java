// Stand-in for the licence library's callback interface (the Play licence client is not available here).
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {

	/** Licence allowed. */
	void a(int reason);

	/** Licence not allowed. */
	void b(int reason);

	/** The check failed. */
	void c(int errorCode);
}
