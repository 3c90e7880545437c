/*
 * Configures one achievable skin entirely in its constructor. It calls inherited Skin setters to
 * fix plain colors and drawable resource ids, then builds seven-key string-to-int maps keyed by
 * workout state and hands each map to a per-state setter. It marks itself achievable and supplies
 * a locked drawable alongside the normal one, which GreenSkin and PurpleSkin do not. Each map is a
 * fresh HashMap, so the order of the put calls has no effect, and a repeated key would overwrite
 * its earlier value.
 */
package com.c25k2.skins;

import android.graphics.Color;

import com.c25k2.R;

import java.util.HashMap;
import java.util.Map;

public class FirtsAchievementSkin extends Skin {

	/**
	 * Takes no arguments, so every instance is configured identically. The achievable flag and the
	 * locked drawable are set first and pair with the normal skin drawable.
	 */
	public FirtsAchievementSkin() {
		setCanBeAchieved(true);
		setSkinDrawable(R.drawable.skin6);
		setSkinLockedDrawable(R.drawable.skin6_locked);
		setBackground(R.drawable.bg_skin7);
		setTextColor(Color.WHITE);
		setWeekDayTextColor(Color.WHITE);
		// Color.parseColor reads the six-digit hex form as a fully opaque color. It throws
		// IllegalArgumentException on a malformed string, which would abort construction of the
		// whole skin.
		setDurationTextColor(Color.parseColor("#f99410"));
		setTopBarBackground(R.drawable.topbar_skin_black);

		// The state keys are default, warmup, jogging, cross-train, walking, cooldown and paused.
		Map<String, Integer> circles = new HashMap<String, Integer>();
		circles.put("default", R.drawable.background_circle_transparent_white);
		circles.put("warmup", R.drawable.background_circle_transparent_orange1);
		circles.put("jogging", R.drawable.background_circle_orange1);
		circles.put("cross-train", R.drawable.background_circle_purple);
		circles.put("walking", R.drawable.background_circle_green1);
		circles.put("cooldown", R.drawable.background_circle_blue1);
		circles.put("paused", R.drawable.background_circle_grey1);
		this.setCircleStateDrawables(circles);

		// Holds the same drawables per state as the circle map above, but in its own HashMap, so
		// changing one state here leaves the main circles untouched.
		Map<String, Integer> circlesElapsedAndRemain = new HashMap<String, Integer>();
		circlesElapsedAndRemain.put("default", R.drawable.background_circle_transparent_white);
		circlesElapsedAndRemain.put("warmup", R.drawable.background_circle_transparent_orange1);
		circlesElapsedAndRemain.put("jogging", R.drawable.background_circle_orange1);
		circlesElapsedAndRemain.put("cross-train", R.drawable.background_circle_purple);
		circlesElapsedAndRemain.put("walking", R.drawable.background_circle_green1);
		circlesElapsedAndRemain.put("cooldown", R.drawable.background_circle_blue1);
		circlesElapsedAndRemain.put("paused", R.drawable.background_circle_grey1);
		this.setElapsedAndRemaincircleStateDrawables(circlesElapsedAndRemain);

		// Default maps to 0 and the other six states share -1, so only the default entry differs.
		// Adding a state means adding a put in this map as in each of the others.
		Map<String, Integer> progressColor = new HashMap<String, Integer>();
		progressColor.put("default", 0);
		progressColor.put("warmup", -1);
		progressColor.put("jogging", -1);
		progressColor.put("cross-train", -1);
		progressColor.put("walking", -1);
		progressColor.put("cooldown", -1);
		progressColor.put("paused", -1);
		this.setProgressStateColors(progressColor);
		
		// Matches the progress map except at warmup, which gets a parsed hex color instead of -1.
		// The same warmup hex recurs in the elapsed-and-remain text and time maps below, so
		// changing it means editing all three.
		Map<String, Integer> elapsedAndRemainProgressColor = new HashMap<String, Integer>();
		elapsedAndRemainProgressColor.put("default", 0);
		elapsedAndRemainProgressColor.put("warmup", Color.parseColor("#ffaa25"));
		elapsedAndRemainProgressColor.put("jogging", -1);
		elapsedAndRemainProgressColor.put("cross-train", -1);
		elapsedAndRemainProgressColor.put("walking", -1);
		elapsedAndRemainProgressColor.put("cooldown", -1);
		elapsedAndRemainProgressColor.put("paused", -1);
		this.setElapsedAndRemainStateColors(elapsedAndRemainProgressColor);

		// Default uses the plain workout item background, while each other state gets a
		// start-button drawable of its own.
		Map<String, Integer> startbtn = new HashMap<String, Integer>();
		startbtn.put("default", R.drawable.background_workout_item);
		startbtn.put("warmup", R.drawable.background_start_btn_transparent_orange1);
		startbtn.put("jogging", R.drawable.background_start_btn_orange1);
		startbtn.put("cross-train", R.drawable.background_start_btn_purple);
		startbtn.put("walking", R.drawable.background_start_btn_green1);
		startbtn.put("cooldown", R.drawable.background_start_btn_blue1);
		startbtn.put("paused", R.drawable.background_start_btn_grey1);
		this.setStartBtnStateDrawables(startbtn);
		
		this.setGalleryTopDivider(R.drawable.line_arrow_white);
		this.setGalleryBottomDivider(R.drawable.line_arrow_white_bottom);
		this.setGalleryItemDrawable(R.drawable.selector_workout_item_black);
		
		this.setMusicBtnDrawable(R.drawable.selector_music_grey);
		this.setSettingsBtnDrawable(R.drawable.selector_settings_grey);
		this.setForumBtnDrawable(R.drawable.selector_forum_grey);
		this.setMoreAppsBtnDrawable(R.drawable.selector_more_apps_grey);
		
		// White for all seven states except warmup, which takes the shared warmup hex.
		Map<String, Integer> progressElapsedAndRemainTextColor = new HashMap<String, Integer>();
		progressElapsedAndRemainTextColor.put("default", Color.WHITE);
		progressElapsedAndRemainTextColor.put("warmup", Color.parseColor("#ffaa25"));
		progressElapsedAndRemainTextColor.put("jogging", Color.WHITE);
		progressElapsedAndRemainTextColor.put("cross-train", Color.WHITE);
		progressElapsedAndRemainTextColor.put("walking", Color.WHITE);
		progressElapsedAndRemainTextColor.put("cooldown", Color.WHITE);
		progressElapsedAndRemainTextColor.put("paused", Color.WHITE);
		this.setElapsedAndRemainTextStateColors(progressElapsedAndRemainTextColor);
		
		// All seven entries are Color.WHITE, so this map and the main time map below differ from
		// the elapsed-and-remain ones only at warmup.
		Map<String, Integer> progressMainTextColor = new HashMap<String, Integer>();
		progressMainTextColor.put("default", Color.WHITE);
		progressMainTextColor.put("warmup", Color.WHITE);
		progressMainTextColor.put("jogging", Color.WHITE);
		progressMainTextColor.put("cross-train", Color.WHITE);
		progressMainTextColor.put("walking", Color.WHITE);
		progressMainTextColor.put("cooldown", Color.WHITE);
		progressMainTextColor.put("paused", Color.WHITE);
		this.setTextStateColors(progressMainTextColor);
		
		Map<String, Integer> timeElapsedAndRemainStateColor = new HashMap<String, Integer>();
		timeElapsedAndRemainStateColor.put("default", Color.WHITE);
		timeElapsedAndRemainStateColor.put("warmup", Color.parseColor("#ffaa25"));
		timeElapsedAndRemainStateColor.put("jogging", Color.WHITE);
		timeElapsedAndRemainStateColor.put("cross-train", Color.WHITE);
		timeElapsedAndRemainStateColor.put("walking", Color.WHITE);
		timeElapsedAndRemainStateColor.put("cooldown", Color.WHITE);
		timeElapsedAndRemainStateColor.put("paused", Color.WHITE);
		this.setElapsedAndRemainTimeStateColors(timeElapsedAndRemainStateColor);
		
		Map<String, Integer> timeMainTextColor = new HashMap<String, Integer>();
		timeMainTextColor.put("default", Color.WHITE);
		timeMainTextColor.put("warmup", Color.WHITE);
		timeMainTextColor.put("jogging", Color.WHITE);
		timeMainTextColor.put("cross-train", Color.WHITE);
		timeMainTextColor.put("walking", Color.WHITE);
		timeMainTextColor.put("cooldown", Color.WHITE);
		timeMainTextColor.put("paused", Color.WHITE);
		this.setMainTimeStateColors(timeMainTextColor);
		
		// The end-workout button uses one drawable regardless of state, outside the per-state
		// maps.
		this.setEndWorkoutBtnDrawable(R.drawable.background_start_btn_grey_with_alpha);
		this.setCheckMarkDrawable(R.drawable.check_green);
		this.setSettingsBackground(R.drawable.bg_skin1);
		
		this.setLeftDrawable(R.drawable.left);
		this.setRightDrawable(R.drawable.right);
		this.setFlipImage(R.drawable.flip);
		
		this.setHomeDrawable(R.drawable.home_btn_grey);
		this.setBackwardDrawable(R.drawable.back_btn_grey);
		this.setForwardDrawable(R.drawable.forward_btn_grey);
		this.setReloadDrawable(R.drawable.refresh_btn_grey);

	}
}
