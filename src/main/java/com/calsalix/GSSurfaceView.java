package com.calsalix;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

public class GSSurfaceView extends GLSurfaceView {

	private GSAPI api;

	public GSSurfaceView(Context context) {
		super(context);
	}

	// The engine renders through this view: the render thread calls the GSAPI's Renderer hooks.
	public void setGSAPI(GSAPI _api) {
		api = _api;
		setRenderer(api);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		api.sendTouchEvent(event.getAction(), event.getX(), event.getY(), event.getPressure());
		return true;
	}
}
