/*
 * Defines the gold achievement skin, which SkinsManager registers at GOLD_SKIN_POSITION (index 8).
 * The constructor fills the Skin fields with drawable resource ids for backgrounds, buttons and
 * gallery parts. It also builds seven-key state maps that give a drawable or a colour for each
 * workout state. The instance, and so each of its maps, is created once, when SkinsManager's
 * static block runs.
 */
package com.c25k2.skins;

import android.graphics.Color;

import com.c25k2.R;

import java.util.HashMap;
import java.util.Map;

public class ThirdAchievementSkin extends Skin {

	public ThirdAchievementSkin() {
		super();
		// Marks this skin as one that can be achieved; isAchieved is never set here, so it stays
		// false.
		setCanBeAchieved(true);
		setSkinDrawable(R.drawable.skin8);
		// Stores a separate locked preview resource alongside the normal preview above.
		setSkinLockedDrawable(R.drawable.skin8_locked);
		setBackground(R.drawable.bg_skin9);
		setTextColor(Color.WHITE);
		setWeekDayTextColor(Color.WHITE);
		// parseColor runs during construction, which happens inside SkinsManager's static
		// initializer, so a malformed colour string here would make SkinsManager's class
		// initialization fail.
		setDurationTextColor(Color.parseColor("#f99410"));
		setTopBarBackground(R.drawable.topbar_skin_black);

		// Every state map here carries the same seven keys. SkinsManager unboxes each lookup, so
		// dropping a key makes that state's lookup throw NullPointerException.
		Map<String, Integer> circles = new HashMap<String, Integer>();
		circles.put("default", R.drawable.background_circle_transparent_black);
		circles.put("warmup", R.drawable.background_circle_transparent_orange1);
		circles.put("jogging", R.drawable.background_circle_orange1);
		circles.put("cross-train", R.drawable.background_circle_purple);
		circles.put("walking", R.drawable.background_circle_green1);
		circles.put("cooldown", R.drawable.background_circle_blue1);
		circles.put("paused", R.drawable.background_circle_grey1);
		setCircleStateDrawables(circles);

		// Holds the same resources as circles, but as a separate map, so either one can be edited
		// without changing the other.
		Map<String, Integer> circlesElapsedAndRemain = new HashMap<String, Integer>();
		circlesElapsedAndRemain.put("default",
				R.drawable.background_circle_transparent_black);
		circlesElapsedAndRemain.put("warmup",
				R.drawable.background_circle_transparent_orange1);
		circlesElapsedAndRemain.put("jogging", R.drawable.background_circle_orange1);
		circlesElapsedAndRemain.put("cross-train", R.drawable.background_circle_purple);
		circlesElapsedAndRemain.put("walking", R.drawable.background_circle_green1);
		circlesElapsedAndRemain.put("cooldown", R.drawable.background_circle_blue1);
		circlesElapsedAndRemain.put("paused", R.drawable.background_circle_grey1);
		setElapsedAndRemaincircleStateDrawables(circlesElapsedAndRemain);

		Map<String, Integer> progressColor = new HashMap<String, Integer>();
		// 0 as an ARGB int is fully transparent, so the default state gets no visible progress
		// colour.
		progressColor.put("default", 0);
		progressColor.put("warmup", Color.WHITE);
		progressColor.put("jogging", Color.WHITE);
		progressColor.put("cross-train", Color.WHITE);
		progressColor.put("walking", Color.WHITE);
		progressColor.put("cooldown", Color.WHITE);
		progressColor.put("paused", Color.WHITE);
		setProgressStateColors(progressColor);

		Map<String, Integer> elapsedAndRemainProgressColor = new HashMap<String, Integer>();
		elapsedAndRemainProgressColor.put("default", 0);
		// Each elapsed/remaining colour map differs from its main counterpart only in this warmup
		// entry, which uses the parsed colour where the main map uses white.
		elapsedAndRemainProgressColor.put("warmup",
				Color.parseColor("#ffaa25"));
		elapsedAndRemainProgressColor.put("jogging", Color.WHITE);
		elapsedAndRemainProgressColor.put("cross-train", Color.WHITE);
		elapsedAndRemainProgressColor.put("walking", Color.WHITE);
		elapsedAndRemainProgressColor.put("cooldown", Color.WHITE);
		elapsedAndRemainProgressColor.put("paused", Color.WHITE);
		setElapsedAndRemainStateColors(elapsedAndRemainProgressColor);

		Map<String, Integer> startbtn = new HashMap<String, Integer>();
		// The default start button uses a workout-item background, while every other state uses a
		// start-button background.
		startbtn.put("default", R.drawable.background_workout_item_black);
		startbtn.put("warmup", R.drawable.background_start_btn_transparent_orange1);
		startbtn.put("jogging", R.drawable.background_start_btn_orange1);
		startbtn.put("cross-train", R.drawable.background_start_btn_purple);
		startbtn.put("walking", R.drawable.background_start_btn_green1);
		startbtn.put("cooldown", R.drawable.background_start_btn_blue1);
		startbtn.put("paused", R.drawable.background_start_btn_grey1);
		setStartBtnStateDrawables(startbtn);

		setGalleryTopDivider(R.drawable.line_arrow_white);
		setGalleryBottomDivider(R.drawable.line_arrow_white_bottom);
		setGalleryItemDrawable(R.drawable.selector_workout_item_black);
		setMusicBtnDrawable(R.drawable.selector_music_grey);
		setSettingsBtnDrawable(R.drawable.selector_settings_grey);
		setForumBtnDrawable(R.drawable.selector_forum_grey);
		setMoreAppsBtnDrawable(R.drawable.selector_more_apps_grey);

		Map<String, Integer> progressElapsedAndRemainTextColor = new HashMap<String, Integer>();
		// Only the default state uses black; the active and paused states use white or the warmup
		// colour.
		progressElapsedAndRemainTextColor.put("default", Color.BLACK);
		progressElapsedAndRemainTextColor.put("warmup",
				Color.parseColor("#ffaa25"));
		progressElapsedAndRemainTextColor.put("jogging", Color.WHITE);
		progressElapsedAndRemainTextColor.put("cross-train", Color.WHITE);
		progressElapsedAndRemainTextColor.put("walking", Color.WHITE);
		progressElapsedAndRemainTextColor.put("cooldown", Color.WHITE);
		progressElapsedAndRemainTextColor.put("paused", Color.WHITE);
		setElapsedAndRemainTextStateColors(progressElapsedAndRemainTextColor);

		Map<String, Integer> progressMainTextColor = new HashMap<String, Integer>();
		progressMainTextColor.put("default", Color.BLACK);
		progressMainTextColor.put("warmup", Color.WHITE);
		progressMainTextColor.put("jogging", Color.WHITE);
		progressMainTextColor.put("cross-train", Color.WHITE);
		progressMainTextColor.put("walking", Color.WHITE);
		progressMainTextColor.put("cooldown", Color.WHITE);
		progressMainTextColor.put("paused", Color.WHITE);
		// Skin stores this as mainTextStateColors, and SkinsManager.getTextStateColors reads it.
		setTextStateColors(progressMainTextColor);

		Map<String, Integer> timeElapsedAndRemainStateColor = new HashMap<String, Integer>();
		timeElapsedAndRemainStateColor.put("default", Color.BLACK);
		timeElapsedAndRemainStateColor.put("warmup",
				Color.parseColor("#ffaa25"));
		timeElapsedAndRemainStateColor.put("jogging", Color.WHITE);
		timeElapsedAndRemainStateColor.put("cross-train", Color.WHITE);
		timeElapsedAndRemainStateColor.put("walking", Color.WHITE);
		timeElapsedAndRemainStateColor.put("cooldown", Color.WHITE);
		timeElapsedAndRemainStateColor.put("paused", Color.WHITE);
		setElapsedAndRemainTimeStateColors(timeElapsedAndRemainStateColor);

		Map<String, Integer> timeMainTextColor = new HashMap<String, Integer>();
		timeMainTextColor.put("default", Color.BLACK);
		timeMainTextColor.put("warmup", Color.WHITE);
		timeMainTextColor.put("jogging", Color.WHITE);
		timeMainTextColor.put("cross-train", Color.WHITE);
		timeMainTextColor.put("walking", Color.WHITE);
		timeMainTextColor.put("cooldown", Color.WHITE);
		timeMainTextColor.put("paused", Color.WHITE);
		// SkinsManager reads this map through getTimeStateColors.
		setMainTimeStateColors(timeMainTextColor);
		
		// The end-workout button gets one drawable for all states rather than a state map.
		setEndWorkoutBtnDrawable(R.drawable.background_start_btn_grey_with_alpha);
		setCheckMarkDrawable(R.drawable.check_green);
		
		// The settings screen background is set apart from the main background set earlier.
		setSettingsBackground(R.drawable.bg_skin1);
		setLeftDrawable(R.drawable.left);
		setRightDrawable(R.drawable.right);
		setFlipImage(R.drawable.flip_black);
		setHomeDrawable(R.drawable.home_btn_grey);
		setBackwardDrawable(R.drawable.back_btn_grey);
		setForwardDrawable(R.drawable.forward_btn_grey);
		setReloadDrawable(R.drawable.refresh_btn_grey);
	}

}
