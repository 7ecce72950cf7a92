/*
 * Base wallpaper service for OpenGL ES 2.0 engines. onCreateEngine returns an OpenGLES2Engine,
 * which on creation checks the device's GL ES version. When the version is 2.0 or higher, the
 * engine asks for an ES 2 context and installs the renderer that the subclass builds in
 * getNewRenderer.
 */
package com.telbefen.mystcubewall2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public abstract class OpenGLES20WallpaperCervice extends GLWallpaperService {
    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new OpenGLES2Engine();
    }

    abstract GLSurfaceView.Renderer getNewRenderer();


    class OpenGLES2Engine extends GLWallpaperService.GLEngine {
        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            ActivityManager activityManager =
                    (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();

            // reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 means 2.0.
            // When the check fails, no renderer is set.
            final boolean supportsEs2 =
                    configurationInfo.reqGlEsVersion >= 0x20000;

            if (supportsEs2) {
                setEGLContextClientVersion(2);

                setRenderer(getNewRenderer());
            }
        }
    }

   
}
