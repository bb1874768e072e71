// Stand-in for the licence library's obfuscator of cached licence data; the refusing checker caches nothing.
package com.google.android.vending.licensing;

public class AESObfuscator {

	public AESObfuscator(byte[] salt, String packageName, String deviceId) {
	}
}
