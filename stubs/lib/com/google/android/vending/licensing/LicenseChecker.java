// Stand-in for the Google Play licensing library and its licence server (stubs/, see README).
// No licence server can be reached here, so every check is refused as not licensed.
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
	public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
	}

	public void checkAccess(LicenseCheckerCallback callback) {
		callback.dontAllow(Policy.NOT_LICENSED);
	}

	// Holds no service connection, so there is nothing to release.
	public void onDestroy() {
	}
}
