/*
 * Connects a GLSurfaceView render thread to a native engine: the three renderer callbacks forward
 * to native init or reloadEGL, resize and update, and every other member is a native entry point.
 * The first onSurfaceCreated runs init once; each later surface creation only reloads EGL state,
 * because the flag is never set back to true. Synchronized instance methods lock on this object,
 * so render-thread calls and activity calls such as suspend or addPath run one at a time. The
 * static event methods lock on the class instead, so they do not exclude the instance methods.
 */
package com.calsalix;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GSAPI  implements GLSurfaceView.Renderer 
{
  	public GSAPI() {
  		super();
  	}
  	  	
    /**
     * True only until the first onSurfaceCreated, so a recreated surface (for example after the
     * EGL context is lost) reaches reloadEGL instead of a second init.
     */
    private boolean first_time_init = true;
    
	// GLSurfaceView.Renderer implementation hooks
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		if (first_time_init) {
			// The boolean result of init is ignored, and tools stay disabled.
			init("dummy",false);
			first_time_init = false;
		}
		else
			reloadEGL();
	}

	public void onSurfaceChanged(GL10 gl, int w, int h) {
		resize(w,h);
	}

	public void onDrawFrame(GL10 gl) {
		// Runs on the render thread once per frame; its boolean result is discarded.
		update();
	}
		
	// Events
	public static synchronized native void onLicensingEvent(String result);
	/**
	 * Static callbacks that the activity calls with the results of billing, licensing and the name
	 * dialogs.
	 */
	public static synchronized native void onBillingEvent(String purchase_state, String item_id);
	public static synchronized native void onSetPlayerName(String player_name);
	public static synchronized native void onSetArcadeName(String arcade_name);
	public static synchronized native void onCancelArcadeName();

	// Path management
	public synchronized native void addPath(String path);
	public synchronized native void addPathAlias(String name, String alias);
	/**
	 * The activity passes its installation ID as the secret for the app files alias.
	 */
	public synchronized native void addCryptoPathAlias(String name, String alias, String secret);
	public synchronized native void setSourcePath(String path);
	public synchronized native void setSourceArchive(String path, String virtual_path, boolean crypted);
	
	// Engine initialization procedure
	public synchronized native void reloadEGL();
	public synchronized native boolean init(String entryPointPath, boolean enableTools);
	public synchronized native void setToolMode(Boolean status); 
	  	
	// Engine main loop, called once per frame
	private synchronized native boolean update();
	
	// Surface size changed
	private synchronized native void resize(int w, int h);
	
	// Shutdown engine systems
	private synchronized native void close();
	
	// Android sends some events to native game
	public synchronized native void onHardwareButtonPressed(int button);
	public synchronized native void sendTouchEvent(int action, float x, float y, float pressure);
	
	// Should be called by Java Activity life-cycle
	public synchronized native void suspend();
	public synchronized native void resume();

	
}
