/*
 * Drives WizschoolActivity under Robolectric and checks each path from the activity to the game
 * engine by reading the "GSEngine" log, where ShadowGSAPI writes one line per native call in the
 * form name(arg, arg). launch gives each test a freshly set-up activity, and close releases it.
 * The static GSActivity entry points for licensing, billing, dialogs, locale, browser and
 * analytics are called directly. Their effects are then read from the engine log, the FlurryAgent
 * and BillingController log tags, the latest shadow dialog or the next started intent.
 */
package com.zenralin.wizschool_dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calsalix.GSActivity;
import com.calsalix.GSSurfaceView;
import com.calsalix.ShadowGSAPI;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.model.Transaction.PurchaseState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WizschoolActivityTest {

	private ActivityController<WizschoolActivity> controller;
	private WizschoolActivity activity;

	@Before
	public void launch() {
		// setup() takes the activity through create, start and resume, so each test begins with a
		// running activity.
		controller = Robolectric.buildActivity(WizschoolActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void close() {
		// Takes the activity through whatever lifecycle steps the test left undone, ending
		// destroyed.
		controller.close();
	}

	/**
	 * Idles the main looper first, so work posted to the UI thread has run and logged before the
	 * messages are read, in the order logged.
	 */
	private static List<String> logs(String tag) {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	private static List<String> engine() {
		return logs(ShadowGSAPI.TAG);
	}

	private GSSurfaceView view() {
		// The cast assumes the surface view is rootLayout's first child; a layout change makes
		// this throw rather than return something else.
		return (GSSurfaceView) ((LinearLayout) activity.findViewById(R.id.rootLayout)).getChildAt(0);
	}

	@Test
	public void launchShowsTheViewAndGivesTheEngineItsPaths() {
		assertTrue(((LinearLayout) activity.findViewById(R.id.rootLayout)).getChildAt(0) instanceof GSSurfaceView);
		// The app's files directory must be aliased as @app/, with the installation id as the
		// third argument.
		assertTrue(engine().contains("addCryptoPathAlias(" + activity.getFilesDir().getAbsolutePath() + ", @app/, "
				+ GSActivity.installationId(activity) + ")"));
		assertTrue(engine().contains("setSourceArchive(" + activity.getApplicationInfo().sourceDir
				+ ", @package/assets/000.gsa, true)"));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(logs("FlurryAgent").contains("onStartSession YOUR_FLURRY_API_KEY"));
	}

	@Test
	public void renderThreadDrivesTheEngineThroughTheView() {
		// mRenderer is GLSurfaceView's own field, set when GSSurfaceView.setGSAPI calls
		// setRenderer; calling its hooks here plays the render thread's part on the test thread.
		GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view(), "mRenderer");
		// The log size is recorded so that only the calls made by the four hook calls below are
		// compared, and they must be exactly the next four lines.
		int before = engine().size();
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 640, 480);
		renderer.onDrawFrame(null);
		// A second surface creation must only reload EGL and must not init the engine again.
		renderer.onSurfaceCreated(null, null);
		assertEquals(List.of("init(dummy, false)", "resize(640, 480)", "update()", "reloadEGL()"),
				engine().subList(before, before + 4));
	}

	@Test
	public void touchReachesTheEngine() {
		// ACTION_MOVE is 2, and String.valueOf prints the floats 12f, 34f and 0.5f as 12.0, 34.0
		// and 0.5, which gives the expected line.
		view().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 12f, 34f, 0.5f, 1f, 0, 1f, 1f, 0, 0));
		assertTrue(engine().contains("sendTouchEvent(2, 12.0, 34.0, 0.5)"));
	}

	@Test
	public void backGoesToTheEngineAndOtherKeysToAndroid() {
		// A full back press, down then up, must reach the engine as button 2 and must not finish
		// the activity.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(engine().contains("onHardwareButtonPressed(2)"));
		assertFalse(activity.isFinishing());
		// KEYCODE_A is left to Android (false), and the count of 1 shows that neither it nor the
		// down/up pair added a second button call.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertEquals(1, engine().stream().filter(call -> call.startsWith("onHardwareButtonPressed")).count());
	}

	@Test
	public void lifecycleSuspendsResumesAndReleases() throws InterruptedException {
		// Each lifecycle step must be the engine's most recent call: pause gives suspend and
		// resume gives resume.
		controller.pause();
		assertEquals("suspend()", engine().get(engine().size() - 1));
		controller.resume();
		assertEquals("resume()", engine().get(engine().size() - 1));
		controller.pause().stop();
		assertTrue(logs("FlurryAgent").contains("onEndSession"));
		controller.destroy();
		// The stub store notifies only registered observers, so no billing event after destroy
		// shows that the activity's observer was unregistered.
		GSActivity.requestPurchase("lifecycle_item");
		assertFalse(engine().stream().anyMatch(call -> call.startsWith("onBillingEvent")));
		// java.util.Timer threads are named "Timer-" followed by a number; each is given up to a
		// second to end, and then none may remain.
		for (Thread timer : Thread.getAllStackTraces().keySet())
			if (timer.getName().startsWith("Timer-"))
				timer.join(1000);
		assertFalse(Thread.getAllStackTraces().keySet().stream().anyMatch(thread -> thread.getName().startsWith("Timer-")));
	}

	@Test
	public void licenceCheckIsRefused() {
		// The stub checker always refuses with NOT_LICENSED, which must reach the engine as
		// NoLicense.
		GSActivity.doLicenseCheck();
		assertTrue(engine().contains("onLicensingEvent(NoLicense)"));
		// The callback is called directly to check the other mappings in order: RETRY gives
		// ServiceError, an application error gives ApplicationError and allow gives Licensed.
		LicenseCheckerCallback callback = ReflectionHelpers.getStaticField(GSActivity.class, "license_checker_callback");
		callback.dontAllow(Policy.RETRY);
		callback.applicationError(0);
		callback.allow(0);
		List<String> calls = engine();
		assertEquals(List.of("onLicensingEvent(ServiceError)", "onLicensingEvent(ApplicationError)",
				"onLicensingEvent(Licensed)"), calls.subList(calls.size() - 3, calls.size()));
	}

	@Test
	public void purchasesReportTheStoresState() {
		assertTrue(GSActivity.isBillingSupported());
		// The stub store answers an item with no set state as CANCELLED, which must reach the
		// engine as Failed.
		GSActivity.requestPurchase("unpaid_item");
		assertTrue(engine().contains("onBillingEvent(Failed, unpaid_item)"));
		BillingController.setPurchaseState("paid_item", PurchaseState.PURCHASED);
		GSActivity.requestPurchase("paid_item");
		assertTrue(engine().contains("onBillingEvent(Purchased, paid_item)"));
		GSActivity.confirmPurchase("paid_item");
		assertTrue(logs("BillingController").contains("confirmNotifications paid_item"));
		// A refunded state is delivered through restorePurchases, which makes the stub replay
		// every stored item's state.
		BillingController.setPurchaseState("paid_item", PurchaseState.REFUNDED);
		GSActivity.restorePurchases();
		assertTrue(engine().contains("onBillingEvent(Refunded, paid_item)"));
	}

	/**
	 * Assumes the latest dialog's custom view is an EditText; the typed text replaces whatever it
	 * was prefilled with.
	 */
	private static void answer(String text, int button) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(button).performClick();
	}

	@Test
	public void playerNameDialogSendsTheTypedName() {
		GSActivity.requestPlayerName();
		// Idling lets the dialog shown for the request exist before getLatestDialog looks for it.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog dialog = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
		assertEquals(activity.getString(R.string.request_name_title), dialog.getTitle().toString());
		assertEquals(activity.getString(R.string.request_name_message), dialog.getMessage().toString());
		assertEquals(activity.getString(R.string.request_name_default_name),
				((EditText) dialog.getView()).getText().toString());
		answer("Merlin", DialogInterface.BUTTON_POSITIVE);
		assertTrue(engine().contains("onSetPlayerName(Merlin)"));
	}

	@Test
	public void arcadeNameDialogSendsTheNameOrTheCancel() {
		GSActivity.requestArcadeName("AAA");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("AAA", ((EditText) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView()).getText().toString());
		answer("ZED", DialogInterface.BUTTON_POSITIVE);
		GSActivity.requestArcadeName("AAA");
		shadowOf(Looper.getMainLooper()).idle();
		// The negative button sends only the cancel, whatever text was typed.
		answer("ignored", DialogInterface.BUTTON_NEGATIVE);
		List<String> calls = engine();
		assertEquals(List.of("onSetArcadeName(ZED)", "onCancelArcadeName()"), calls.subList(calls.size() - 2, calls.size()));
	}

	@Test
	public void installationIdIsMadeOnceAndKept() {
		// Clearing both the static cache and the stored preference forces a new id to be made;
		// clearing only the cache afterwards shows the id is read back from preferences.
		ReflectionHelpers.setStaticField(GSActivity.class, "installationID", null);
		activity.getSharedPreferences("GS_GUINSTID_UUID", Context.MODE_PRIVATE).edit().clear().commit();
		String id = GSActivity.installationId(activity);
		assertEquals(id, activity.getSharedPreferences("GS_GUINSTID_UUID", Context.MODE_PRIVATE).getString("GS_GUINSTID_UUID", null));
		ReflectionHelpers.setStaticField(GSActivity.class, "installationID", null);
		assertEquals(id, GSActivity.installationId(activity));
	}

	@Test
	public void localeIsTheThreeLetterCountry() {
		Locale saved = Locale.getDefault();
		try {
			Locale.setDefault(Locale.FRANCE);
			// FRANCE has country FR, whose three-letter code is FRA; FRENCH has no country, so the
			// result is empty.
			assertEquals("FRA", GSActivity.getLocale());
			Locale.setDefault(Locale.FRENCH);
			assertEquals("", GSActivity.getLocale());
		} finally {
			Locale.setDefault(saved);
		}
	}

	@Test
	public void browserUrlStartsAViewIntent() {
		GSActivity.openBrowserURL("https://example.org/wizschool");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("https://example.org/wizschool"), intent.getData());
	}

	@Test
	public void analyticsEventReachesFlurry() {
		// The stub Flurry agent logs each event as "logEvent" followed by its name.
		GSActivity.analyticsLogEvent("level_won");
		assertTrue(logs("FlurryAgent").contains("logEvent level_won"));
	}
}
