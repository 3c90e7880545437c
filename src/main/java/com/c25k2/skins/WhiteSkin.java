/*
 * Defines a white-themed skin by filling its inherited Skin settings with drawable resource ids
 * and colors, all in the constructor. Every per-state map uses the same seven keys: default,
 * warmup, jogging, walking, cross-train, cooldown and paused. So a state string looked up in one
 * map resolves in all of them. Most entries use black text and dark-grey controls, which suits the
 * light background set here.
 */
package com.c25k2.skins;

import android.graphics.Color;

import com.c25k2.R;

import java.util.HashMap;
import java.util.Map;

public class WhiteSkin extends Skin {

	public WhiteSkin() {
		setSkinDrawable(R.drawable.skin1);
		setBackground(R.drawable.bg_skin2);
		
		// Plain, weekday and duration text are all black. This keeps the text readable on the
		// light background drawable set above.
		setTextColor(Color.BLACK);
		setWeekDayTextColor(Color.BLACK);
		setDurationTextColor(Color.BLACK);
		setTopBarBackground(R.drawable.topbar_skin_white);
		
		// These keys are the workout state names. A state outside these seven keys has no entry in
		// any map built in this constructor.
		Map<String, Integer> circleStateDrawables = new HashMap<String, Integer>();
		circleStateDrawables.put("default", R.drawable.background_circle_transparent_black);
		// Each active state gets its own tinted circle, while default stays transparent black and
		// paused turns grey.
		circleStateDrawables.put("warmup", R.drawable.background_circle_orange_with_min_alpha);
		circleStateDrawables.put("jogging", R.drawable.background_circle_red_with_min_alpha);
		circleStateDrawables.put("walking", R.drawable.background_circle_green_with_min_alpha);
		circleStateDrawables.put("cross-train", R.drawable.background_circle_purple_with_min_alpha);
		circleStateDrawables.put("cooldown", R.drawable.background_circle_blue_with_min_alpha);
		circleStateDrawables.put("paused", R.drawable.background_circle_grey_with_alpha);
		setCircleStateDrawables(circleStateDrawables);
		
		Map<String, Integer> elapsedAndRemaincircleStateDrawables = new HashMap<String, Integer>();
		elapsedAndRemaincircleStateDrawables.put("default", R.drawable.background_circle_transparent_black);
		elapsedAndRemaincircleStateDrawables.put("warmup", R.drawable.background_circle_transparent_orange);
		elapsedAndRemaincircleStateDrawables.put("jogging", R.drawable.background_circle_transparent_red);
		elapsedAndRemaincircleStateDrawables.put("walking", R.drawable.background_circle_transparent_green);
		elapsedAndRemaincircleStateDrawables.put("cross-train", R.drawable.background_circle_transparent_purple);
		elapsedAndRemaincircleStateDrawables.put("cooldown", R.drawable.background_circle_transparent_blue);
		elapsedAndRemaincircleStateDrawables.put("paused", R.drawable.background_circle_transparent_black);
		setElapsedAndRemaincircleStateDrawables(elapsedAndRemaincircleStateDrawables);
		
		Map<String, Integer> progressStateColor = new HashMap<String, Integer>();
		// A color value of 0 has zero alpha in ARGB. The progress therefore draws nothing visible
		// before a workout starts, while every active state draws white.
		progressStateColor.put("default", 0);
		progressStateColor.put("warmup", Color.WHITE);
		progressStateColor.put("jogging", Color.WHITE);
		progressStateColor.put("walking", Color.WHITE);
		progressStateColor.put("cross-train", Color.WHITE);
		progressStateColor.put("cooldown", Color.WHITE);
		progressStateColor.put("paused", Color.WHITE);
		setProgressStateColors(progressStateColor);
		
		Map<String, Integer> elapsedAndRemainStateColors = new HashMap<String, Integer>();
		// As in the map above, default is 0, which is fully transparent. Each other state gets its
		// own parsed hex color.
		elapsedAndRemainStateColors.put("default", 0);
		elapsedAndRemainStateColors.put("warmup", Color.parseColor("#f4572e"));
		elapsedAndRemainStateColors.put("jogging", Color.parseColor("#fb0304"));
		elapsedAndRemainStateColors.put("walking", Color.parseColor("#8dc639"));
		elapsedAndRemainStateColors.put("cross-train", Color.parseColor("#6735bc"));
		elapsedAndRemainStateColors.put("cooldown", Color.parseColor("#00b8ee"));
		elapsedAndRemainStateColors.put("paused", Color.parseColor("#7e7e7e"));
		setElapsedAndRemainStateColors(elapsedAndRemainStateColors);

		
		Map<String, Integer> startBtnStateDrawables = new HashMap<String, Integer>();
		// In the default state the start button uses the workout-item background instead of one of
		// the tinted start-button drawables used by the other states.
		startBtnStateDrawables.put("default", R.drawable.background_workout_item_black);
		startBtnStateDrawables.put("warmup", R.drawable.background_start_btn_orange_with_alpha);
		startBtnStateDrawables.put("jogging", R.drawable.background_start_btn_red_with_alpha);
		startBtnStateDrawables.put("walking", R.drawable.background_start_btn_green_with_alpha);
		startBtnStateDrawables.put("cross-train", R.drawable.background_start_btn_purple_with_alpha);
		startBtnStateDrawables.put("cooldown", R.drawable.background_start_btn_blue_with_alpha);
		startBtnStateDrawables.put("paused", R.drawable.background_start_btn_grey_with_alpha);
		setStartBtnStateDrawables(startBtnStateDrawables);
		
		setGalleryTopDivider(R.drawable.line_arrow_darkgrey);
		setGalleryBottomDivider(R.drawable.line_arrow_darkgrey_bottom);
		setGalleryItemDrawable(R.drawable.selector_workout_item_white);
		
		setMusicBtnDrawable(R.drawable.selector_music_grey);
		setSettingsBtnDrawable(R.drawable.selector_settings_grey);
		setForumBtnDrawable(R.drawable.selector_forum_grey);
		setMoreAppsBtnDrawable(R.drawable.selector_more_apps_grey);
		
		Map<String, Integer> progressTextColor = new HashMap<String, Integer>();
		// Default text is black on the light background. Once a state is active the text turns
		// white, to sit on the tinted circle drawn for that state.
		progressTextColor.put("default", Color.BLACK);
		progressTextColor.put("warmup", Color.WHITE);
		progressTextColor.put("jogging", Color.WHITE);
		progressTextColor.put("walking", Color.WHITE);
		progressTextColor.put("cross-train", Color.WHITE);
		progressTextColor.put("cooldown", Color.WHITE);
		progressTextColor.put("paused", Color.WHITE);
		setTextStateColors(progressTextColor);
		
		Map<String, Integer> elapsedAndRemainProgressTextColor = new HashMap<String, Integer>();
		// Default and paused share the same grey. The remaining entries repeat the hex values used
		// in elapsedAndRemainStateColors.
		elapsedAndRemainProgressTextColor.put("default", Color.parseColor("#7e7e7e"));
		elapsedAndRemainProgressTextColor.put("warmup", Color.parseColor("#f4572e"));
		elapsedAndRemainProgressTextColor.put("jogging", Color.parseColor("#fb0304"));
		elapsedAndRemainProgressTextColor.put("walking", Color.parseColor("#8dc639"));
		elapsedAndRemainProgressTextColor.put("cross-train", Color.parseColor("#6735bc"));
		elapsedAndRemainProgressTextColor.put("cooldown", Color.parseColor("#00b8ee"));
		elapsedAndRemainProgressTextColor.put("paused", Color.parseColor("#7e7e7e"));
		setElapsedAndRemainTextStateColors(elapsedAndRemainProgressTextColor);
		
		Map<String, Integer> mainTimeStateColors = new HashMap<String, Integer>();
		mainTimeStateColors.put("default", Color.BLACK);
		mainTimeStateColors.put("warmup", Color.WHITE);
		mainTimeStateColors.put("jogging", Color.WHITE);
		mainTimeStateColors.put("walking", Color.WHITE);
		mainTimeStateColors.put("cross-train", Color.WHITE);
		mainTimeStateColors.put("cooldown", Color.WHITE);
		mainTimeStateColors.put("paused", Color.WHITE);
		setMainTimeStateColors(mainTimeStateColors);
		// The text-color map built above is passed here a second time. Elapsed and remaining time
		// therefore show exactly the same per-state colors as their progress text.
		setElapsedAndRemainTimeStateColors(elapsedAndRemainProgressTextColor);
		
		// The end-workout button reuses the drawable that the paused state gives the start button.
		setEndWorkoutBtnDrawable(R.drawable.background_start_btn_grey_with_alpha);
		
		setCheckMarkDrawable(R.drawable.check_black);

		// Settings screens use the same background drawable as the main screen set in the second
		// line of the constructor.
		setSettingsBackground(R.drawable.bg_skin2);
		setLeftDrawable(R.drawable.left_black);
		setRightDrawable(R.drawable.right_black);
		setFlipImage(R.drawable.flip_black);
		setHomeDrawable(R.drawable.home_btn_grey);
		setBackwardDrawable(R.drawable.back_btn_grey);
		setForwardDrawable(R.drawable.forward_btn_grey);
		setReloadDrawable(R.drawable.refresh_btn_grey);
	}

}
