// Stand-in for the RenbeRel licence checker: no licence server can be reached here, so every check is refused.
package de.renberel.resources;

import android.content.Context;

import com.google.a.a.a.ag;

public class b {

	public b(Context context, String packageName, String serializedKey, ag policy, String publicKey) {
	}

	/** Starts the check; always answers through the not-allowed callback. */
	public void a(l callback) {
		callback.b();
	}

	/** Teardown: the stand-in holds no connection. */
	public void b() {
	}
}
