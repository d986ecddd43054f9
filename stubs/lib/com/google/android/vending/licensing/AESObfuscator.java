// Stand-in for the Google Play licensing library (stubs/, see README): the policy's obfuscator.
package com.google.android.vending.licensing;

public class AESObfuscator {
	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
