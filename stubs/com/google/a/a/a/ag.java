// Stand-in for the licence library's caching policy; the refusing checkers never consult it.
package com.google.a.a.a;

import android.content.Context;

import com.google.android.vending.licensing.AESObfuscator;

public class ag {

	public ag(Context context, AESObfuscator obfuscator) {
	}
}
