/*
 * Keeps the wallpaper's settings in memory and stores them in the private preferences file
 * "MystCubeWallPrefs" under fixed keys. loadSettings fills every field, using a default for each
 * missing key, and saveSettings writes them all back under the same keys. saveDefaultSettings
 * writes the default values straight to storage, while loadDefaultSettings only resets some fields
 * in memory. getResourceId maps a theme name and a slot number to a drawable id from the built-in
 * tables.
 */
package com.telbefen.mystcubewall2;

import android.content.Context;
import android.content.SharedPreferences;

public class WallSettings {

	/**
	 * Used as the theme when nothing is stored, and written by saveDefaultSettings.
	 */
	public static final String DefaultTheme = "Flowers";

	private SharedPreferences prefs;
	
	/**
	 * Returned by getThemes; getResourceId matches the same four names without regard to case.
	 */
	private String[] listThemes = {"Flowers", "Animals", "Money", "Mushrooms"};
	/**
	 * Eight drawable ids per theme in a fixed slot order: 0 vertical background, 1 horizontal
	 * background, 2 front, 3 back, 4 top, 5 bottom, 6 left, 7 right. All four arrays must keep
	 * this order, because getResourceId indexes them with the same code.
	 */
	private int[] themeDefault = {R.drawable.vbackground_flowers, R.drawable.hbackground_flowers, R.drawable.front_flowers, R.drawable.back_flowers, R.drawable.top_flowers, R.drawable.bottom_flowers, R.drawable.left_flowers, R.drawable.right_flowers};
	private int[] themeAnimals = {R.drawable.vbackground_animals, R.drawable.hbackground_animals, R.drawable.front_animals, R.drawable.back_animals, R.drawable.top_animals, R.drawable.bottom_animals, R.drawable.left_animals, R.drawable.right_animals};
	private int[] themeMoney = {R.drawable.vbackground_money, R.drawable.hbackground_money, R.drawable.front_money, R.drawable.back_money, R.drawable.top_money, R.drawable.bottom_money, R.drawable.left_money, R.drawable.right_money};
	private int[] themeMushrooms = {R.drawable.vbackground_mushrooms, R.drawable.hbackground_mushrooms, R.drawable.front_mushrooms, R.drawable.back_mushrooms, R.drawable.top_mushrooms, R.drawable.bottom_mushrooms, R.drawable.left_mushrooms, R.drawable.right_mushrooms};

	/**
	 * The strings start as null and the ints as 0 until loadSettings or a setter assigns them.
	 */
	private String themeName;
	private int flagTheme;
	private int cubeLight;
	private int cubeSize;
	private int cubeSpeed;
	private int flagDefault;
	private int flagBorder;
	private int borderSize;
	private String fileVBackground;
	private String fileHBackground;
	private String fileFront;
	private String fileBack;
	private String fileTop;
	private String fileBottom;
	private String fileLeft;
	private String fileRight;
	
	public WallSettings() {
		
	}

	public String getThemeName() {
		return themeName;
	}
	
	public int getFlagTheme() {
		return flagTheme;
	}
	
	public int getCubeLight() {
		return cubeLight;
	}

	public int getCubeSize() {
		return cubeSize;
	}

	public int getCubeSpeed() {
		return cubeSpeed;
	}

	public int getFlagDefault() {
		return flagDefault;
	}

	public int getFlagBorder() {
		return flagBorder;
	}

	public int getBorderSize() {
		return borderSize;
	}
	
	/**
	 * After loadSettings, these file getters return "none" for any key that had no stored value.
	 */
	public String getVBackground() {
		return fileVBackground;
	}
	
	public String getHBackground() {
		return fileHBackground;
	}
	
	public String getFront() {
		return fileFront;
	}
	
	public String getBack() {
		return fileBack;
	}
	
	public String getTop() {
		return fileTop;
	}
	
	public String getBottom() {
		return fileBottom;
	}
	
	public String getLeft() {
		return fileLeft;
	}
	
	public String getRight() {
		return fileRight;
	}

	public void setThemeName(String s) {
		themeName=s;
	}
	
	public void setFlagTheme(int i) {
		flagTheme=i;
	}
	
	public void setCubeLight(int i) {
		cubeLight=i;
	}
	
	public void setCubeSize(int i) {
		cubeSize=i;
	}
	
	public void setCubeSpeed(int i) {
		cubeSpeed=i;
	}

	public void setFlagDefault(int i) {
		flagDefault=i;
	}
	
	public void setFlagBorder(int i) {
		flagBorder=i;
	}
	
	public void setBorderSize(int i) {
		borderSize=i;
	}
	
	public void setVBackground(String s) {
		fileVBackground=s;
	}
	
	public void setHBackground(String s) {
		fileHBackground=s;
	}
	
	public void setFront(String s) {
		fileFront=s;
	}
	
	public void setBack(String s) {
		fileBack=s;
	}
	
	public void setTop(String s) {
		fileTop=s;
	}
	
	public void setBottom(String s) {
		fileBottom=s;
	}
	
	public void setLeft(String s) {
		fileLeft=s;
	}
	
	public void setRight(String s) {
		fileRight=s;
	}
	
	/**
	 * Returns the internal array rather than a copy, so changes made by a caller alter this
	 * object's list.
	 */
	public String[] getThemes() {
		return listThemes;
	}
	
	/**
	 * For example, ("money", 2) returns the front_money drawable. An unrecognised name returns -1
	 * whatever the code is, while a known name with a code outside 0..7 throws
	 * ArrayIndexOutOfBoundsException, and a null theme throws NullPointerException.
	 */
	public int getResourceId(String theme, int code) {
		return
				theme.equalsIgnoreCase("Flowers") ? themeDefault[code]
			:	theme.equalsIgnoreCase("Animals") ? themeAnimals[code]
			:	theme.equalsIgnoreCase("Money") ? themeMoney[code]
			:	theme.equalsIgnoreCase("Mushrooms") ? themeMushrooms[code]
			:	-1
			;
	}
	
	/**
	 * Resets six of the integer fields in memory only; it leaves flagTheme, the theme name and the
	 * file names unchanged and writes nothing to storage.
	 */
	public void loadDefaultSettings() {
		cubeLight=3;
		cubeSize=4;
		cubeSpeed=0;
		flagDefault=1;
		flagBorder=1;
		borderSize=2;
	}
	
	/**
	 * Each default here matches what saveDefaultSettings writes, so a missing key and a reset
	 * produce the same state. On a fresh install this gives the theme "Flowers", a cube size of 4
	 * and "none" for every file.
	 */
	public void loadSettings(Context context) {
		prefs = context.getSharedPreferences("MystCubeWallPrefs", Context.MODE_PRIVATE);
		themeName = prefs.getString("theme_name", DefaultTheme);
		flagTheme = prefs.getInt("flag_theme", 1);
		cubeLight = prefs.getInt("cube_light", 3);
		cubeSize = prefs.getInt("cube_size", 4);
		cubeSpeed = prefs.getInt("cube_speed", 0);
		flagDefault = prefs.getInt("flag_default", 1);
		flagBorder = prefs.getInt("flag_border", 1);
		borderSize = prefs.getInt("border_size", 2);
		fileVBackground = prefs.getString("v_background", "none");
		fileHBackground = prefs.getString("h_background", "none");
		fileFront = prefs.getString("cube_front", "none");
		fileBack = prefs.getString("cube_back", "none");
		fileTop = prefs.getString("cube_top", "none");
		fileBottom = prefs.getString("cube_bottom", "none");
		fileLeft = prefs.getString("cube_left", "none");
		fileRight = prefs.getString("cube_right", "none");
	}
	
	/**
	 * Writes all sixteen fields under the keys that loadSettings reads; commit stores them
	 * synchronously before returning.
	 */
	public void saveSettings(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("MystCubeWallPrefs", Context.MODE_PRIVATE).edit();
		editor.putString("theme_name", themeName);
		editor.putInt("flag_theme", flagTheme);
		editor.putInt("cube_light", cubeLight);
		editor.putInt("cube_size", cubeSize);
		editor.putInt("cube_speed", cubeSpeed);
		editor.putInt("flag_default", flagDefault);
		editor.putInt("flag_border", flagBorder);
		editor.putInt("border_size", borderSize);
		editor.putString("v_background", fileVBackground);
		editor.putString("h_background", fileHBackground);
		editor.putString("cube_front", fileFront);
		editor.putString("cube_back", fileBack);
		editor.putString("cube_top", fileTop);
		editor.putString("cube_bottom", fileBottom);
		editor.putString("cube_left", fileLeft);
		editor.putString("cube_right", fileRight);
		editor.commit();
	}
	
	/**
	 * Writes the literal defaults to storage without touching this object's fields; call
	 * loadSettings afterwards to see them here.
	 */
	public void saveDefaultSettings(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("MystCubeWallPrefs", Context.MODE_PRIVATE).edit();
		editor.putString("theme_name", DefaultTheme);
		editor.putInt("flag_theme", 1);
		editor.putInt("cube_light", 3);
		editor.putInt("cube_size", 4);
		editor.putInt("cube_speed", 0);
		editor.putInt("flag_default", 1);
		editor.putInt("flag_border", 1);
		editor.putInt("border_size", 2);
		editor.putString("v_background", "none");
		editor.putString("h_background", "none");
		editor.putString("cube_front", "none");
		editor.putString("cube_back", "none");
		editor.putString("cube_top", "none");
		editor.putString("cube_bottom", "none");
		editor.putString("cube_left", "none");
		editor.putString("cube_right", "none");
		editor.commit();
	}
}
