/*
 * Holds the app's fixed, ordered list of skin themes and one shared static index into it, and
 * answers every visual lookup from the skin at that index. The index is saved in the
 * SharedPreferences file named by R.string.PREFS under the key "currentSkin". getCurrentSkin
 * reloads it and setCurrentSkin stores it, while the resource and colour getters only read the
 * in-memory index. After process start, the getters follow the saved choice only once one of those
 * two methods has run; until then they use index 0. All state is static, so every caller shares
 * one selection.
 */
package com.c25k2.skins;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.c25k2.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class SkinsManager {

	/**
	 * Order of registration is a skin's position: saved positions and the *_SKIN_POSITION
	 * constants point into this list, so inserting or reordering entries changes what a saved
	 * position selects.
	 */
	private static final List<Skin> skins = new ArrayList<Skin>();
	/**
	 * Starts at 0, the first skin added below, until preferences are read or a position is set.
	 */
	private static int currentSkin = 0;
	
	/**
	 * These must match the add order in the static block, where the three achievement skins are
	 * added last at positions 6, 7 and 8.
	 */
	public static final int BRONZE_SKIN_POSITION = 6;
	public static final int SILVER_SKIN_POSITION = 7;
	public static final int GOLD_SKIN_POSITION = 8;

	static {
		skins.add(new BlackSkin());
		skins.add(new WhiteSkin());
		skins.add(new DarkGreenSkin());
		skins.add(new BlueSkin());
		skins.add(new PurpleSkin());
		skins.add(new GreenSkin());
		skins.add(new FirtsAchievementSkin());// BRONZE ACHIEVEMENT SKIN
		skins.add(new SecondAchievementSkin());// SILVER ACHIEVEMENT SKIN
		skins.add(new ThirdAchievementSkin());// GOLD ACHIEVEMENT SKIN
	}

	/**
	 * Returns the shared list itself, so a change made by a caller is seen by every getter here.
	 */
	public static List<Skin> getSkins() {
		return skins;
	}

	/**
	 * Reading also overwrites the static index and discards any temporary selection; with nothing
	 * stored the result is 0.
	 */
	public static int getCurrentSkin(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				context.getString(R.string.PREFS),
				Context.MODE_PRIVATE);
		currentSkin = settings.getInt("currentSkin", 0);
		return currentSkin;

	}
	
	
	/**
	 * The position is not range-checked; a value outside 0 to 8 is still stored and makes every
	 * later getter throw IndexOutOfBoundsException. commit() writes synchronously before the
	 * in-memory index changes.
	 */
	public static void setCurrentSkin(Context context, int skinPosition) {
		SharedPreferences settings = context.getSharedPreferences(
				context.getString(R.string.PREFS),
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("currentSkin", skinPosition);
		editor.commit();
		currentSkin = skinPosition;
	}
	
	/**
	 * Changes only the in-memory index, so a skin can be shown without saving it; the context is
	 * unused, and the next getCurrentSkin call restores the stored value.
	 */
	public static void setCurrentSkinTemporaly(Context context, int skinPosition) {
		currentSkin = skinPosition;
	}
	public static int getBackground() {
		return skins.get(currentSkin).getBackground();
	}

	public static int getTextColor() {
		return skins.get(currentSkin).getTextColor();
	}

	public static int getDurationTextColor() {
		return skins.get(currentSkin).getDurationTextColor();
	}

	public static int getCircleStateDrawables(String key) {

		// Keys are workout-state names such as "warmup" or "paused"; there is no fallback value,
		// and a skin that never set this map makes the call throw NullPointerException.
		return skins.get(currentSkin).getCircleStateDrawables().get(key);
	}

	public static int getStartBtnStateDrawables(String key) {

		return skins.get(currentSkin).getStartBtnStateDrawables().get(key);
	}

	public static int getGalleryTopDivider() {
		return skins.get(currentSkin).getGalleryTopDivider();
	}

	public static int getGalleryBottomDivider() {
		return skins.get(currentSkin).getGalleryBottomDivider();
	}

	public static int getGalleryItemDrawable() {
		return skins.get(currentSkin).getGalleryItemDrawable();
	}

	public static int getMusicBtnDrawable() {
		return skins.get(currentSkin).getMusicBtnDrawable();
	}

	public static int getSettingsBtnDrawable() {
		return skins.get(currentSkin).getSettingsBtnDrawable();
	}

	public static int getForumBtnDrawable() {
		return skins.get(currentSkin).getForumBtnDrawable();
	}

	public static int getMoreAppsBtnDrawable() {
		return skins.get(currentSkin).getMoreAppsBtnDrawable();
	}

	public static int getTopBarBackground() {
		return skins.get(currentSkin).getTopBarBackground();
	}

	public static int getProgressStateColors(String key) {
		return skins.get(currentSkin).getProgressStateColors().get(key);

	}

	public static int getEndWorkoutBtnDrawable() {
		return skins.get(currentSkin).getEndWorkoutBtnDrawable();
	}

	public static int getCheckMarkDrawable() {
		return skins.get(currentSkin).getCheckMarkDrawable();
	}

	/**
	 * @return the timeStateColors
	 */
	public static int getTimeStateColors(String key) {
		// Reads the map stored through setMainTimeStateColors, although this getter drops the
		// "Main" from its name.
		return skins.get(currentSkin).getMainTimeStateColors().get(key);
	}

	public static int getTextStateColors(String key) {
		// Reads the map stored through Skin.setTextStateColors, which Skin keeps in its
		// mainTextStateColors field.
		return skins.get(currentSkin).getTextStateColors().get(key);
	}

	/**
	 * @return the elapsedAndRemainStateColors
	 */
	public static int getElapsedAndRemainStateColors(String key) {
		return skins.get(currentSkin).getElapsedAndRemainStateColors().get(key);
	}

	/**
	 * @return the elapsedAndRemainTextStateColors
	 */
	public static int getElapsedAndRemainTextStateColors(String key) {
		return skins.get(currentSkin).getElapsedAndRemainTextStateColors().get(key);
	}

	/**
	 * @return the elapsedAndRemainTimeStateColors
	 */
	public static int getElapsedAndRemainTimeStateColors(String key) {
		return skins.get(currentSkin).getElapsedAndRemainTimeStateColors().get(key);
	}

	/**
	 * @return the elapsedAndRemaincircleStateDrawables
	 */
	public static int getElapsedAndRemaincircleStateDrawables(String key) {
		return skins.get(currentSkin).getElapsedAndRemaincircleStateDrawables().get(key);
	}

	/**
	 * @return the settingsBackground
	 */
	public static int getSettingsBackground() {
		return skins.get(currentSkin).getSettingsBackground();
	}

	/**
	 * @return the weekDayTextColor
	 */
	public static int getWeekDayTextColor() {
		return skins.get(currentSkin).getWeekDayTextColor();
	}

	/**
	 * @return the leftDrawable
	 */
	public static int getLeftDrawable() {
		return skins.get(currentSkin).getLeftDrawable();
	}

	/**
	 * @return the rightDrawable
	 */
	public static int getRightDrawable() {
		return skins.get(currentSkin).getRightDrawable();
	}

	/**
	 * @return the flipImage
	 */
	public static int getFlipImage() {
		// Like each non-keyed getter, this returns the skin's field unchanged, so a skin that
		// never set it yields 0.
		return skins.get(currentSkin).getFlipImage();
	}

	/**
	 * @return the homeDrawable
	 */
	public static int getHomeDrawable() {
		return skins.get(currentSkin).getHomeDrawable();
	}

	/**
	 * @return the backwardDrawable
	 */
	public static int getBackwardDrawable() {
		return skins.get(currentSkin).getBackwardDrawable();
	}

	/**
	 * @return the forwardDrawable
	 */
	public static int getForwardDrawable() {
		return skins.get(currentSkin).getForwardDrawable();
	}

	/**
	 * @return the reloadDrawable
	 */
	public static int getReloadDrawable() {
		return skins.get(currentSkin).getReloadDrawable();
	}


}
