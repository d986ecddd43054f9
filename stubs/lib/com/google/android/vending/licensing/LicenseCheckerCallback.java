// Stand-in for the Google Play licensing library (stubs/, see README): where a check's answer goes.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {
	void allow(int policyReason);

	void dontAllow(int policyReason);

	void applicationError(int errorCode);
}
