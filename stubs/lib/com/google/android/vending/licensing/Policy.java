// Stand-in for the Google Play licensing library (stubs/, see README): a licence policy's answers.
package com.google.android.vending.licensing;

public interface Policy {
	int NOT_LICENSED = 1;
	int RETRY = 2;
}
