/*
 * Robolectric tests of MyOGLWallpaperService's engine. On an OpenGL ES 2 device it sets an
 * MGLRenderer with client version 2; below that it sets no renderer. They also check that
 * visibility changes pause and resume the GL thread, that destroy ends it, and that the manifest's
 * wallpaper entry names MainActivity as its settings screen. createEngine sets the reported GL
 * version before the engine is created.
 */
package com.telbefen.mystcubewall2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MyOGLWallpaperServiceTest {

	/** Robolectric's GLSurfaceView ignores pause and resume; this one remembers the last. */
	@Implements(GLSurfaceView.class)
	public static class ShadowPausedGLSurfaceView extends ShadowGLSurfaceView {
		/**
		 * True after onPause and false after onResume.
		 */
		boolean paused;

		@Implementation
		@Override
		protected void onPause() {
			paused = true;
		}

		@Implementation
		@Override
		protected void onResume() {
			paused = false;
		}
	}

	/** Creates the engine as Android does, on a device reporting the given OpenGL ES version. */
	static WallpaperService.Engine createEngine(int reqGlEsVersion) {
		MyOGLWallpaperService service = Robolectric.setupService(MyOGLWallpaperService.class);
		ConfigurationInfo info = new ConfigurationInfo();
		info.reqGlEsVersion = reqGlEsVersion;
		// The device's GL version is set before onCreateEngine runs.
		shadowOf((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
		WallpaperService.Engine engine = service.onCreateEngine();
		// onCreate builds the engine's GLSurfaceView, which the tests then read by reflection.
		engine.onCreate(engine.getSurfaceHolder());
		return engine;
	}

	private static GLSurfaceView view(WallpaperService.Engine engine) {
		return ReflectionHelpers.getField(engine, "glSurfaceView");
	}

	@Test
	public void theEngineSetsAnMGLRendererOnOpenGLES2() {
		// 0x20000 is OpenGL ES 2.0: the major version sits in the upper 16 bits.
		WallpaperService.Engine engine = createEngine(0x20000);
		assertTrue(ReflectionHelpers.getField(view(engine), "mRenderer") instanceof MGLRenderer);
		assertEquals(2, (int) ReflectionHelpers.getField(view(engine), "mEGLContextClientVersion"));
		// Destroying the engine ends the GL thread that setRenderer started.
		engine.onDestroy();
	}

	@Test
	public void theEngineSetsNoRendererBelowOpenGLES2() {
		// 0x10001 is OpenGL ES 1.1.
		WallpaperService.Engine engine = createEngine(0x10001);
		assertNull(ReflectionHelpers.getField(view(engine), "mRenderer"));
		assertFalse(ReflectionHelpers.<Boolean>getField(engine, "rendererHasBeenSet"));
	}

	@Test
	@Config(shadows = ShadowPausedGLSurfaceView.class)
	public void shownResumesHiddenPausesAndDestroyedEndsTheGLThread() throws Exception {
		WallpaperService.Engine engine = createEngine(0x20000);
		ShadowPausedGLSurfaceView shadow = Shadow.extract(view(engine));
		// Hidden calls onPause, because a renderer was set.
		engine.onVisibilityChanged(false);
		assertTrue(shadow.paused);
		engine.onVisibilityChanged(true);
		assertFalse(shadow.paused);

		// GLSurfaceView's GL thread, started once the renderer was set.
		Thread glThread = ReflectionHelpers.getField(view(engine), "mGLThread");
		assertTrue(glThread.isAlive());
		engine.onDestroy();
		// The thread exits on its own after destroy, so the test waits up to five seconds for it.
		glThread.join(5000);
		assertFalse(glThread.isAlive());
	}

	@Test
	public void theWallpaperSettingsEntryOpensTheSettingsScreen() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The service is found through the wallpaper service action; exactly one must match.
		List<ResolveInfo> services = context.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
		assertEquals(1, services.size());
		// WallpaperInfo reads the service's wallpaper meta-data, which names the settings
		// activity.
		WallpaperInfo info = new WallpaperInfo(context, services.get(0));
		assertEquals(MyOGLWallpaperService.class.getName(), info.getServiceName());

		assertEquals(MainActivity.class.getName(), info.getSettingsActivity());
		Intent open = new Intent().setClassName(context, info.getSettingsActivity());
		assertEquals(MainActivity.class.getName(),
				context.getPackageManager().resolveActivity(open, 0).activityInfo.name);
	}
}
