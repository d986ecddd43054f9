// Stand-in for the native game engine, libgsviewer and libopenal (stubs/, see README): a
// Robolectric shadow that takes GSAPI's native methods and logs each call, with its arguments,
// under the tag "GSEngine".
package com.calsalix;

import android.util.Log;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GSAPI.class)
public class ShadowGSAPI {

	public static final String TAG = "GSEngine";

	private static void log(String method, Object... args) {
		Log.i(TAG, Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(", ", method + "(", ")")));
	}

	@Implementation
	protected static void onLicensingEvent(String result) {
		log("onLicensingEvent", result);
	}

	@Implementation
	protected static void onBillingEvent(String purchase_state, String item_id) {
		log("onBillingEvent", purchase_state, item_id);
	}

	@Implementation
	protected static void onSetPlayerName(String player_name) {
		log("onSetPlayerName", player_name);
	}

	@Implementation
	protected static void onSetArcadeName(String arcade_name) {
		log("onSetArcadeName", arcade_name);
	}

	@Implementation
	protected static void onCancelArcadeName() {
		log("onCancelArcadeName");
	}

	@Implementation
	protected void addCryptoPathAlias(String name, String alias, String secret) {
		log("addCryptoPathAlias", name, alias, secret);
	}

	@Implementation
	protected void setSourceArchive(String path, String virtual_path, boolean crypted) {
		log("setSourceArchive", path, virtual_path, crypted);
	}

	@Implementation
	protected void reloadEGL() {
		log("reloadEGL");
	}

	@Implementation
	protected boolean init(String entryPointPath, boolean enableTools) {
		log("init", entryPointPath, enableTools);
		return true;
	}

	@Implementation
	protected boolean update() {
		log("update");
		return true;
	}

	@Implementation
	protected void resize(int w, int h) {
		log("resize", w, h);
	}

	@Implementation
	protected void onHardwareButtonPressed(int button) {
		log("onHardwareButtonPressed", button);
	}

	@Implementation
	protected void sendTouchEvent(int action, float x, float y, float pressure) {
		log("sendTouchEvent", action, x, y, pressure);
	}

	@Implementation
	protected void suspend() {
		log("suspend");
	}

	@Implementation
	protected void resume() {
		log("resume");
	}
}
