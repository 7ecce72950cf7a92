/*
 * Shows that the app starts end to end by printing what each stage produced instead of asserting
 * on it, so the test fails only when a step throws. The chain runs activity first, then the
 * wallpaper engine built by a helper, then the renderer pulled out of that engine's private
 * fields.
 */
package com.telbefen.mystcubewall2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app in Robolectric as Android would: the settings screen through the launcher
 * intent, then the wallpaper service, its engine and a few frames of the renderer it set. Robolectric
 * stands in for the device, and its GLES20 for the GPU.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Whichever activity the manifest marks for the launcher is the one built; without such an
		// activity this returns null and the test fails on the next line.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup() takes the activity through create, start and resume, so the views read below
		// already exist.
		Activity screen = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		// The print shows the values the settings screen loaded, such as a seek bar at progress 4
		// appearing as ", light 4".
		System.out.println("Settings screen " + screen.getClass().getSimpleName()
				+ ": theme " + ((Spinner) screen.findViewById(R.id.spinnerFlagTheme)).getSelectedItem()
				+ check(screen, R.id.checkBoxFlagTheme) + check(screen, R.id.checkBoxBorder)
				+ check(screen, R.id.checkBoxDefault)
				+ seek(screen, "cube size", R.id.seekBarCubeSize) + seek(screen, "light", R.id.seekBarLight)
				+ seek(screen, "speed", R.id.seekBarSpeed) + seek(screen, "border size", R.id.seekBarBorderSize));

		WallpaperService.Engine engine = MyOGLWallpaperServiceTest.createEngine(0x20000);
		// Reads the engine's glSurfaceView field and then the renderer field that GLSurfaceView
		// keeps privately; renaming either field breaks this at runtime.
		GLSurfaceView.Renderer renderer =
				ReflectionHelpers.getField(ReflectionHelpers.getField(engine, "glSurfaceView"), "mRenderer");
		System.out.println("Wallpaper engine set its renderer: " + renderer.getClass().getSimpleName());

		// Calls follow GLSurfaceView's own order (created, changed, then draw); the null GL and
		// config arguments mean the renderer must not touch them.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 480, 800);
		for (int i = 0; i < 5; i++) renderer.onDrawFrame(null);
		System.out.println("Renderer drew 5 frames at 480x800");
		// Destroys the engine only after drawing, releasing what it set up.
		engine.onDestroy();
	}

	/**
	 * Yields e.g. ", Border [x]" for a checked box labelled Border.
	 */
	private static String check(Activity screen, int id) {
		CheckBox box = screen.findViewById(id);
		return ", " + box.getText() + (box.isChecked() ? " [x]" : " [ ]");
	}

	private static String seek(Activity screen, String name, int id) {
		return ", " + name + " " + ((SeekBar) screen.findViewById(id)).getProgress();
	}
}
