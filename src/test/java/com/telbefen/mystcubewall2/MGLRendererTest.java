/*
 * Robolectric tests of MGLRenderer: which textures it loads and in what order, how it falls back
 * to the Flowers theme, when it adds borders, and how its rotation advances. RecordingRenderer
 * overrides the loading and bordering methods to log their arguments, then calls through to the
 * real ones. The render helper saves settings first, then drives a fresh renderer through surface
 * creation, a size change and one frame. The last test checks that Cube.setTexture accepts only
 * face indices 0 to 5.
 */
package com.telbefen.mystcubewall2;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric supplies the Android resources, services and bitmap shadows these tests rely on.
 */
@RunWith(RobolectricTestRunner.class)
public class MGLRendererTest {

	/** Records the textures MGLRenderer loads and the borders it draws, and hands on. */
	static class RecordingRenderer extends MGLRenderer {
		/**
		 * Entries are added in call order: drawable entry names for resources, and file paths for
		 * chosen files.
		 */
		final List<String> textures = new ArrayList<>();
		final List<Integer> borders = new ArrayList<>();

		@Override
		public int loadTexture(Context c, int resourceId, int border, int bordersize) {
			// getResourceEntryName returns the bare name, such as front_mushrooms, which the
			// expected lists compare against.
			textures.add(c.getResources().getResourceEntryName(resourceId));
			return super.loadTexture(c, resourceId, border, bordersize);
		}

		@Override
		public int loadScaledTexture(Context c, int resourceId, int width, int height, int border, int bordersize) {
			textures.add(c.getResources().getResourceEntryName(resourceId));
			return super.loadScaledTexture(c, resourceId, width, height, border, bordersize);
		}

		@Override
		public int loadScaledTexture(String filename, int width, int height, int border, int bordersize) {
			textures.add(filename);
			return super.loadScaledTexture(filename, width, height, border, bordersize);
		}

		@Override
		public Bitmap borderedBitmap(Bitmap bitmap, int border, int color) {
			// Records the border width the renderer asked for, one entry per bordered bitmap.
			borders.add(border);
			return super.borderedBitmap(bitmap, border, color);
		}
	}

	/** The saved settings, then a renderer of the wallpaper service driven as the GL thread would. */
	private static RecordingRenderer render(WallSettings settings, int width, int height) {
		// The settings object is never handed to the renderer, so it is written out first.
		settings.saveSettings(RuntimeEnvironment.getApplication());
		RecordingRenderer renderer = new RecordingRenderer();
		renderer.setContext(Robolectric.setupService(MyOGLWallpaperService.class));
		// Null stands in for the GL objects. The calls follow the same order as the GL thread:
		// created, then changed, then one frame.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, width, height);
		renderer.onDrawFrame(null);
		return renderer;
	}

	private static WallSettings settings(String theme, int flagTheme) {
		WallSettings settings = new WallSettings();
		// Starts from the saved settings, or the defaults, and then overrides only the theme and
		// the theme flag.
		settings.loadSettings(RuntimeEnvironment.getApplication());
		settings.setThemeName(theme);
		settings.setFlagTheme(flagTheme);
		return settings;
	}

	@Test
	public void theThemeFlagTakesEveryTextureFromTheTheme() throws Exception {
		// The expected list is the background followed by the six faces in Cube's order. Although
		// a front file is set, the theme flag makes the front come from the theme.
		WallSettings settings = settings("Mushrooms", 1);
		settings.setFront(MainActivityTest.writePng("front.png"));
		assertEquals(Arrays.asList("vbackground_mushrooms", "front_mushrooms", "back_mushrooms", "top_mushrooms",
				"bottom_mushrooms", "left_mushrooms", "right_mushrooms"), render(settings, 320, 470).textures);
	}

	@Test
	public void withoutTheThemeFlagChosenFilesAreLoadedAndNoneTakesFlowers() throws Exception {
		// With the flag off, only the back and right faces use the chosen files. The other faces
		// come from Flowers, not from the selected Money theme.
		WallSettings settings = settings("Money", 0);
		String back = MainActivityTest.writePng("back.png");
		String right = MainActivityTest.writePng("right.png");
		settings.setBack(back);
		settings.setRight(right);
		assertEquals(Arrays.asList("vbackground_flowers", "front_flowers", back, "top_flowers", "bottom_flowers",
				"left_flowers", right), render(settings, 320, 470).textures);
	}

	@Test
	@Config(qualifiers = "land")
	public void aLandscapeScreenTakesTheLandscapeBackground() throws Exception {
		// The landscape qualifier and a 470x320 surface select the horizontal background.
		assertEquals("hbackground_animals", render(settings("Animals", 1), 470, 320).textures.get(0));

		WallSettings chosen = settings("Animals", 0);
		String landscape = MainActivityTest.writePng("landscape.png");
		chosen.setVBackground(MainActivityTest.writePng("portrait.png"));
		chosen.setHBackground(landscape);
		assertEquals(landscape, render(chosen, 470, 320).textures.get(0));
		// "none" counts as no chosen file, so the background falls back to Flowers.
		chosen.setHBackground("none");
		assertEquals("hbackground_flowers", render(chosen, 470, 320).textures.get(0));
	}

	@Test
	public void aChosenFileThatCannotBeDecodedLeavesTheOtherTexturesLoading() throws Exception {
		// Makes decoding of the missing file fail. The path is still logged, and the loads after
		// it go on.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		WallSettings settings = settings("Flowers", 0);
		settings.setFront("/missing/front.png");
		assertEquals(Arrays.asList("vbackground_flowers", "/missing/front.png", "back_flowers", "top_flowers",
				"bottom_flowers", "left_flowers", "right_flowers"), render(settings, 320, 470).textures);
	}

	@Test
	public void theBorderFlagBordersTheCubeFaces() {
		WallSettings settings = settings("Flowers", 1);
		settings.setFlagDefault(0);
		settings.setBorderSize(3);
		// One border per cube face gives six entries; the background, the seventh texture, gets
		// none.
		assertEquals(Arrays.asList(15, 15, 15, 15, 15, 15), render(settings, 320, 470).borders);
		settings.setFlagBorder(0);
		assertEquals(Arrays.asList(), render(settings, 320, 470).borders);
	}

	@Test
	public void theAxisChangesAfterEachFullTurn() {
		WallSettings settings = settings("Flowers", 1);
		settings.setCubeSpeed(10);
		// the default flag replaces the saved speed by the default 0: one degree a frame
		assertEquals(1.0f, ReflectionHelpers.<Float>getField(render(settings, 320, 470), "angle"), 0f);

		// With the default flag off, the saved speed of 10 applies, and one frame advances the
		// angle by 11 instead of 1.
		settings.setFlagDefault(0);
		RecordingRenderer renderer = render(settings, 320, 470);
		assertEquals(11.0f, ReflectionHelpers.<Float>getField(renderer, "angle"), 0f);
		// Together with the frame render already drew, this makes 33 frames of 11 degrees, or 363
		// degrees. By then the angle is expected to be back at 0 and the axis to be y.
		for (int frame = 1; frame < 33; frame++) renderer.onDrawFrame(null);
		float[] axis = {ReflectionHelpers.getField(renderer, "xline"), ReflectionHelpers.getField(renderer, "yline"),
				ReflectionHelpers.getField(renderer, "zline")};
		assertEquals("[0.0, 1.0, 0.0]", Arrays.toString(axis));
		assertEquals(0.0f, ReflectionHelpers.<Float>getField(renderer, "angle"), 0f);
	}

	@Test
	public void theCubeKeepsATextureForEachOfItsSixFaces() {
		// Placed at the origin with unit scale; the constructor's GL calls run against
		// Robolectric.
		Cube cube = new Cube(0, 0, 0, 1, 1, 1);
		for (int face = 0; face < 6; face++) assertEquals(0, cube.setTexture(face, 7));
		assertEquals(1, cube.setTexture(-1, 7));
		assertEquals(1, cube.setTexture(6, 7));
	}
}
