/*
 * Supplies each wallpaper engine with a new MGLRenderer that has been given this service as its
 * context.
 */
package com.telbefen.mystcubewall2;

import android.opengl.GLSurfaceView;

public class MyOGLWallpaperService extends OpenGLES20WallpaperCervice {

	@Override
    GLSurfaceView.Renderer getNewRenderer()
	{
		MGLRenderer r = new MGLRenderer();
		r.setContext(this);	
	return r;
	}
	
}
