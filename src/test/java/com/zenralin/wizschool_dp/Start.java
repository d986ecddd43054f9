package com.zenralin.wizschool_dp;

import android.opengl.GLSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start (README): launches the game under Robolectric, its host here, plays the render
 * thread's part on the activity's GSAPI for a few frames, then closes it, printing Android's log.
 * Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() {
		ShadowLog.stream = System.out;
		ActivityController<WizschoolActivity> controller = Robolectric.buildActivity(WizschoolActivity.class).setup();
		GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(controller.get(), "api");
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 800, 480);
		for (int frame = 0; frame < 3; frame++)
			renderer.onDrawFrame(null);
		controller.pause().stop().destroy();
	}
}
