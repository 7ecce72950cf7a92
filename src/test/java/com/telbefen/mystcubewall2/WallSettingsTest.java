/*
 * Checks two parts of WallSettings: how a theme name plus an index select a drawable, and how
 * loadSettings fills every setting from shared preferences, using defaults for keys that were
 * never written.
 */
package com.telbefen.mystcubewall2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallSettingsTest {

	@Test
	public void getResourceIdMatchesThemeNamesInAnyCase() {
		WallSettings settings = new WallSettings();
		// Each assert pairs a theme with an index: 2 gives the front image, 0 the vertical
		// background, 7 the right face and 1 the horizontal background.
		assertEquals(R.drawable.front_flowers, settings.getResourceId("Flowers", 2));
		assertEquals(R.drawable.vbackground_animals, settings.getResourceId("animals", 0));
		assertEquals(R.drawable.right_money, settings.getResourceId("MONEY", 7));
		assertEquals(R.drawable.hbackground_mushrooms, settings.getResourceId("mushRooms", 1));
		// A theme with no drawables returns -1 rather than throwing.
		assertEquals(-1, settings.getResourceId("Cars", 2));
	}

	@Test
	public void loadSettingsFallsBackToTheDefaultsForMissingKeys() {
		// commit() writes synchronously, so both values are stored before loadSettings reads the
		// same preferences.
		MainActivityTest.prefs().edit().putString("theme_name", "Money").putInt("cube_speed", 6).commit();
		WallSettings settings = new WallSettings();
		settings.loadSettings(RuntimeEnvironment.getApplication());

		assertEquals("Money", settings.getThemeName());
		assertEquals(6, settings.getCubeSpeed());
		// Keys that were not written fall back to these defaults.
		assertEquals(1, settings.getFlagTheme());
		assertEquals(3, settings.getCubeLight());
		assertEquals(4, settings.getCubeSize());
		assertEquals(1, settings.getFlagDefault());
		assertEquals(1, settings.getFlagBorder());
		assertEquals(2, settings.getBorderSize());
		for (String file : new String[] {settings.getVBackground(), settings.getHBackground(), settings.getFront(),
				settings.getBack(), settings.getTop(), settings.getBottom(), settings.getLeft(), settings.getRight()}) {
			// Every image file name defaults to "none" when nothing is stored.
			assertEquals("none", file);
		}
	}
}
