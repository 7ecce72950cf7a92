/*
 * Robolectric tests of MainActivity, the settings screen. They check that it opens with the saved
 * or default values, that Save and Reset write shared preferences, and that Set Wallpaper opens
 * the live wallpaper chooser. They also cover picking images: successful picks, a cancelled pick,
 * a file that cannot be decoded, and a provider that returns no file path. writePng, pick and
 * prefs are shared helpers, and MGLRendererTest also uses writePng.
 */
package com.telbefen.mystcubewall2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** The eight image slots: preview, button, preference key and Flowers drawable. */
	static final int[] PREVIEWS = {R.id.imageViewVBackground, R.id.imageViewHBackground, R.id.imageViewFront,
			R.id.imageViewBack, R.id.imageViewTop, R.id.imageViewBottom, R.id.imageViewLeft, R.id.imageViewRight};
	/**
	 * PREVIEWS, BUTTONS and KEYS are parallel arrays. Index i means the same slot in each:
	 * vertical background, horizontal background, then the six faces in Cube's order.
	 * getResourceId(theme, i) uses the same slots.
	 */
	static final int[] BUTTONS = {R.id.imageButtonVBackground, R.id.imageButtonHBackground, R.id.imageButtonFront,
			R.id.imageButtonBack, R.id.imageButtonTop, R.id.imageButtonBottom, R.id.imageButtonLeft, R.id.imageButtonRight};
	static final String[] KEYS = {"v_background", "h_background", "cube_front", "cube_back", "cube_top",
			"cube_bottom", "cube_left", "cube_right"};

	static SharedPreferences prefs() {
		// The preferences file name the activity's settings are read from and written to.
		return RuntimeEnvironment.getApplication().getSharedPreferences("MystCubeWallPrefs", Context.MODE_PRIVATE);
	}

	/** Copies one of the app's PNGs to a file, as a gallery image to pick. */
	static String writePng(String name) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		// Every written file copies the same front_money drawable, so any pick decodes to that
		// image.
		try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.drawable.front_money);
				FileOutputStream out = new FileOutputStream(file)) {
			byte[] buf = new byte[8192];
			// Copies until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
		}
		return file.getPath();
	}

	/** A picker's provider that knows no file path: it answers each query with the cursor a test gives. */
	public static class PickerProvider extends ContentProvider {
		/**
		 * Static, so a test sets the cursor before the activity queries the provider.
		 */
		static Cursor answer;
		@Override public boolean onCreate() { return true; }
		/**
		 * Returns the test's cursor for every query, whatever the arguments.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return answer; }
		@Override public String getType(Uri uri) { return "image/png"; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private static void pick(Activity a, int button, Uri uri) {
		// The click starts the chooser for result. The OK result is then delivered back to that
		// same intent, carrying the URI as data.
		a.findViewById(button).performClick();
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(uri));
	}

	private static Activity open() {
		// setup drives the activity through create, start and resume.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static int resourceShown(Activity a, int id) {
		// Gives the resource a preview was built from; this only works for resource drawables, not
		// for decoded bitmaps.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static void assertWidgets(Activity a, String theme, boolean flagTheme, boolean border, boolean flagDefault,
			int size, int light, int speed, int borderSize) {
		assertEquals(theme, ((Spinner) a.findViewById(R.id.spinnerFlagTheme)).getSelectedItem());
		assertEquals(flagTheme, ((CheckBox) a.findViewById(R.id.checkBoxFlagTheme)).isChecked());
		assertEquals(border, ((CheckBox) a.findViewById(R.id.checkBoxBorder)).isChecked());
		assertEquals(flagDefault, ((CheckBox) a.findViewById(R.id.checkBoxDefault)).isChecked());
		assertEquals(size, ((SeekBar) a.findViewById(R.id.seekBarCubeSize)).getProgress());
		assertEquals(light, ((SeekBar) a.findViewById(R.id.seekBarLight)).getProgress());
		assertEquals(speed, ((SeekBar) a.findViewById(R.id.seekBarSpeed)).getProgress());
		assertEquals(borderSize, ((SeekBar) a.findViewById(R.id.seekBarBorderSize)).getProgress());
	}

	private static void assertFlowersPreviews(Activity a) {
		WallSettings settings = new WallSettings();
		for (int i = 0; i < PREVIEWS.length; i++) {
			// KEYS[i] serves as the failure message naming the slot whose preview differs.
			assertEquals(KEYS[i], settings.getResourceId("Flowers", i), resourceShown(a, PREVIEWS[i]));
		}
	}

	@Test
	public void opensWithTheDefaultsWhenNothingIsSaved() {
		Activity a = open();
		// Defaults: Flowers theme, all three flags on, size 4, light 3, speed 0, border size 2.
		assertWidgets(a, "Flowers", true, true, true, 4, 3, 0, 2);
		assertFlowersPreviews(a);
	}

	@Test
	public void opensWithTheSavedSettings() throws Exception {
		String front = writePng("front.png");
		prefs().edit().putString("theme_name", "Money").putInt("flag_theme", 0).putInt("flag_border", 0)
				.putInt("flag_default", 0).putInt("cube_size", 2).putInt("cube_light", 7)
				.putInt("cube_speed", 5).putInt("border_size", 6).putString("cube_front", front).commit();
		Activity a = open();
		assertWidgets(a, "Money", false, false, false, 2, 7, 5, 6);
		// A chosen file shows as a decoded bitmap, not as a resource drawable.
		assertEquals(512, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imageViewFront)).getDrawable())
				.getBitmap().getWidth());
		// The back face was never chosen, so it shows Flowers even though the theme is Money.
		assertEquals(R.drawable.back_flowers, resourceShown(a, R.id.imageViewBack));
	}

	@Test
	public void saveWritesEveryWidget() {
		Activity a = open();
		((Spinner) a.findViewById(R.id.spinnerFlagTheme)).setSelection(3);
		((CheckBox) a.findViewById(R.id.checkBoxFlagTheme)).setChecked(false);
		((CheckBox) a.findViewById(R.id.checkBoxDefault)).setChecked(false);
		((SeekBar) a.findViewById(R.id.seekBarCubeSize)).setProgress(5);
		((SeekBar) a.findViewById(R.id.seekBarLight)).setProgress(8);
		((SeekBar) a.findViewById(R.id.seekBarSpeed)).setProgress(9);
		((SeekBar) a.findViewById(R.id.seekBarBorderSize)).setProgress(1);
		// Saving reads the state of every widget at the moment of the click.
		a.findViewById(R.id.buttonSaveSettings).performClick();

		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		SharedPreferences p = prefs();
		// Spinner position 3 holds Mushrooms.
		assertEquals("Mushrooms", p.getString("theme_name", null));
		assertEquals(0, p.getInt("flag_theme", -1));
		assertEquals(0, p.getInt("flag_default", -1));
		// The border checkbox was left alone, so it saves its default of 1.
		assertEquals(1, p.getInt("flag_border", -1));
		assertEquals(5, p.getInt("cube_size", -1));
		assertEquals(8, p.getInt("cube_light", -1));
		assertEquals(9, p.getInt("cube_speed", -1));
		assertEquals(1, p.getInt("border_size", -1));
		// A face with no chosen image is saved as "none".
		assertEquals("none", p.getString("cube_front", null));
	}

	@Test
	public void resetWritesTheDefaultsAndShowsThem() throws Exception {
		// Every setting starts away from its default, and the top face has a chosen file.
		prefs().edit().putString("theme_name", "Animals").putInt("flag_theme", 0).putInt("flag_border", 0)
				.putInt("flag_default", 0).putInt("cube_size", 1).putInt("cube_light", 9)
				.putInt("cube_speed", 7).putInt("border_size", 8).putString("cube_top", writePng("top.png")).commit();
		Activity a = open();
		a.findViewById(R.id.buttonResetDefault).performClick();

		assertEquals("Reset Settings", ShadowToast.getTextOfLatestToast());
		assertEquals("Flowers", prefs().getString("theme_name", null));
		assertEquals(1, prefs().getInt("flag_default", -1));
		// Reset clears the chosen file back to "none".
		assertEquals("none", prefs().getString("cube_top", null));
		assertWidgets(a, "Flowers", true, true, true, 4, 3, 0, 2);
		assertFlowersPreviews(a);
	}

	@Test
	public void setWallpaperOpensTheLiveWallpaperChooser() {
		Activity a = open();
		a.findViewById(R.id.buttonSetWallpaper).performClick();
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER,
				shadowOf(a).getNextStartedActivity().getAction());
	}

	@Test
	public void pickedImagesShowAndAreSaved() throws Exception {
		String path = writePng("picked.png");
		Activity a = open();
		for (int i = 0; i < BUTTONS.length; i++) {
			a.findViewById(BUTTONS[i]).performClick();
			IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
			// The activity starts a chooser, which wraps the GET_CONTENT request in EXTRA_INTENT.
			Intent get = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
			assertEquals("image/*", get.getType());
			// The result goes back to the chooser intent that was started, here with a file URI.
			shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK,
					new Intent().setData(Uri.fromFile(new File(path))));
			// After the pick, the preview holds a decoded bitmap, not a resource.
			assertTrue(KEYS[i], ((ImageView) a.findViewById(PREVIEWS[i])).getDrawable() instanceof BitmapDrawable);
		}
		a.findViewById(R.id.buttonSaveSettings).performClick();
		// The key serves as the message, and every slot is expected to save the same path.
		for (String key : KEYS) assertEquals(key, path, prefs().getString(key, null));
	}

	@Test
	public void aCancelledPickChangesNothing() {
		Activity a = open();
		a.findViewById(R.id.imageButtonFront).performClick();
		// A cancelled pick comes back with null data.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(R.drawable.front_flowers, resourceShown(a, R.id.imageViewFront));
		a.findViewById(R.id.buttonSaveSettings).performClick();
		assertEquals("none", prefs().getString("cube_front", null));
	}

	@Test
	public void anImageThatCannotBeDecodedShowsNoPreview() throws Exception {
		// An empty file fails to decode once invalid image data is no longer allowed.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		File empty = new File(RuntimeEnvironment.getApplication().getFilesDir(), "empty.png");
		new FileOutputStream(empty).close();
		Activity a = open();
		pick(a, R.id.imageButtonVBackground, Uri.fromFile(empty));
		pick(a, R.id.imageButtonFront, Uri.fromFile(empty));
		// The preview is still a BitmapDrawable, but it holds a null bitmap.
		assertNull(((BitmapDrawable) ((ImageView) a.findViewById(R.id.imageViewVBackground)).getDrawable()).getBitmap());
		assertNull(((BitmapDrawable) ((ImageView) a.findViewById(R.id.imageViewFront)).getDrawable()).getBitmap());
	}

	@Test
	public void aProviderWithNoFilePathFallsBackToTheUriPath() throws Exception {
		String path = writePng("picked.png");
		// Registers the provider under the "picker" authority, which the URIs below use.
		Robolectric.setupContentProvider(PickerProvider.class, "picker");
		Activity a = open();
		// The query returns a DATA column with no rows, so the activity finds no file path.
		PickerProvider.answer = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
		// path begins with "/", so the URI path equals the file path that the fallback is expected
		// to save.
		pick(a, R.id.imageButtonFront, Uri.parse("content://picker" + path));
		// The query returns a row, but there is no DATA column in it.
		PickerProvider.answer = new MatrixCursor(new String[] {"_id"});
		((MatrixCursor) PickerProvider.answer).addRow(new Object[] {1});
		pick(a, R.id.imageButtonBack, Uri.parse("content://picker" + path));
		a.findViewById(R.id.buttonSaveSettings).performClick();
		assertEquals(path, prefs().getString("cube_front", null));
		assertEquals(path, prefs().getString("cube_back", null));
	}
}
