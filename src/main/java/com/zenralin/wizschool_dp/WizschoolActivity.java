/*
 * Forwards analytics events to Flurry and keeps a Flurry session open from each onStart until the
 * matching onStop.
 */
package com.zenralin.wizschool_dp;

import com.flurry.android.FlurryAgent;
import com.calsalix.GSActivity;

public class WizschoolActivity extends GSActivity {

	@Override
	public void logAnalytics(String eventName) {
		FlurryAgent.logEvent(eventName);
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes the session opened in onStart, keeping starts and ends paired.
		FlurryAgent.onEndSession(this);
	}

}
