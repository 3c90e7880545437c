/*
 * Builds a non-achievable skin in its constructor, with no call to setCanBeAchieved or
 * setSkinLockedDrawable, by pushing fixed colors, resource ids and seven-entry state maps into
 * inherited Skin setters. Main circles use solid state drawables, while the elapsed-and-remain
 * circles use transparent variants, except for default and paused, which share one drawable in
 * both. Text is black in default and white in the other states. The elapsed-and-remain text
 * repeats the per-state hex colors of the elapsed-and-remain progress map. One text map is passed
 * to two setters, so its entries drive both text and time colors.
 */
package com.c25k2.skins;

import android.graphics.Color;

import com.c25k2.R;

import java.util.HashMap;
import java.util.Map;

public class GreenSkin extends Skin {

	/**
	 * Plain text and duration are black, while weekday text is white. The default entries of the
	 * text and time maps below repeat that black.
	 */
	public GreenSkin() {
		setSkinDrawable(R.drawable.skin5);
		setBackground(R.drawable.bg_skin6);
		setTextColor(Color.BLACK);
		setWeekDayTextColor(Color.WHITE);
		setDurationTextColor(Color.BLACK);
		setTopBarBackground(R.drawable.topbar_skin_4);

		Map<String, Integer> circles = new HashMap<String, Integer>();
		circles.put("default", R.drawable.background_circle_transparent_black);
		circles.put("warmup", R.drawable.background_circle_orange);
		circles.put("jogging", R.drawable.background_circle_red);
		circles.put("walking", R.drawable.background_circle_green);
		circles.put("cross-train", R.drawable.background_circle_purple);
		circles.put("cooldown", R.drawable.background_circle_blue);
		circles.put("paused", R.drawable.background_circle_grey_with_alpha);
		this.setCircleStateDrawables(circles);

		// A separate map from the main circles. Five states point to transparent drawables here,
		// while default and paused reuse the same ids as above.
		Map<String, Integer> elapsedAndRemaincircles = new HashMap<String, Integer>();
		elapsedAndRemaincircles.put("default", R.drawable.background_circle_transparent_black);
		elapsedAndRemaincircles.put("warmup", R.drawable.background_circle_transparent_orange);
		elapsedAndRemaincircles.put("jogging", R.drawable.background_circle_transparent_red);
		elapsedAndRemaincircles.put("walking", R.drawable.background_circle_transparent_green);
		elapsedAndRemaincircles.put("cross-train", R.drawable.background_circle_transparent_purple);
		elapsedAndRemaincircles.put("cooldown", R.drawable.background_circle_transparent_blue);
		elapsedAndRemaincircles.put("paused", R.drawable.background_circle_grey_with_alpha);
		this.setElapsedAndRemaincircleStateDrawables(elapsedAndRemaincircles);

		Map<String, Integer> progressColor = new HashMap<String, Integer>();
		progressColor.put("default", 0);
		progressColor.put("warmup", -1);
		progressColor.put("jogging", -1);
		progressColor.put("walking", -1);
		progressColor.put("cross-train", -1);
		progressColor.put("cooldown", -1);
		progressColor.put("paused", -1);
		this.setProgressStateColors(progressColor);

		// Unlike the -1 used in progressColor, each active state gets its own parsed hex value,
		// while paused stays -1 and default 0. Color.parseColor throws IllegalArgumentException on
		// a malformed string, which would abort the constructor.
		Map<String, Integer> elapsedAndRemainProgressColor = new HashMap<String, Integer>();
		elapsedAndRemainProgressColor.put("default", 0);
		elapsedAndRemainProgressColor.put("warmup", Color.parseColor("#f4572e"));
		elapsedAndRemainProgressColor.put("jogging", Color.parseColor("#fb0304"));
		elapsedAndRemainProgressColor.put("walking", Color.parseColor("#8dc639"));
		elapsedAndRemainProgressColor.put("cross-train", Color.parseColor("#6735bc"));
		elapsedAndRemainProgressColor.put("cooldown", Color.parseColor("#00b8ee"));
		elapsedAndRemainProgressColor.put("paused", -1);
		this.setElapsedAndRemainStateColors(elapsedAndRemainProgressColor);

		Map<String, Integer> startbtn = new HashMap<String, Integer>();
		startbtn.put("default", R.drawable.background_workout_item_black);
		startbtn.put("warmup", R.drawable.background_start_btn_orange);
		startbtn.put("jogging", R.drawable.background_start_btn_red);
		startbtn.put("walking", R.drawable.background_start_btn_green);
		startbtn.put("cross-train", R.drawable.background_start_btn_purple);
		startbtn.put("cooldown", R.drawable.background_start_btn_blue);
		startbtn.put("paused", R.drawable.background_start_btn_grey_with_alpha);
		this.setStartBtnStateDrawables(startbtn);

		this.setGalleryTopDivider(R.drawable.line_arrow_darkgrey);
		this.setGalleryBottomDivider(R.drawable.line_arrow_darkgrey_bottom);
		this.setGalleryItemDrawable(R.drawable.selector_workout_item_white);
		
		this.setMusicBtnDrawable(R.drawable.selector_music_darkgrey);
		this.setSettingsBtnDrawable(R.drawable.selector_settings_darkgrey);
		this.setForumBtnDrawable(R.drawable.selector_forum_darkgrey);
		this.setMoreAppsBtnDrawable(R.drawable.selector_more_apps_darkgrey);
		
		Map<String, Integer> progressTextColor = new HashMap<String, Integer>();
		progressTextColor.put("default", Color.BLACK);
		progressTextColor.put("warmup", Color.WHITE);
		progressTextColor.put("jogging", Color.WHITE);
		progressTextColor.put("walking", Color.WHITE);
		progressTextColor.put("cross-train", Color.WHITE);
		progressTextColor.put("cooldown", Color.WHITE);
		progressTextColor.put("paused", Color.WHITE);
		this.setTextStateColors(progressTextColor);
		
		// Repeats the five hex values of elapsedAndRemainProgressColor for the same states, with
		// white for paused and black for default. A color change for one of those states therefore
		// has to be made in both maps.
		Map<String, Integer> elapsedAndRemainProgressTextColor = new HashMap<String, Integer>();
		elapsedAndRemainProgressTextColor.put("default", Color.BLACK);
		elapsedAndRemainProgressTextColor.put("warmup", Color.parseColor("#f4572e"));
		elapsedAndRemainProgressTextColor.put("jogging", Color.parseColor("#fb0304"));
		elapsedAndRemainProgressTextColor.put("walking", Color.parseColor("#8dc639"));
		elapsedAndRemainProgressTextColor.put("cross-train", Color.parseColor("#6735bc"));
		elapsedAndRemainProgressTextColor.put("cooldown", Color.parseColor("#00b8ee"));
		elapsedAndRemainProgressTextColor.put("paused", Color.WHITE);
		this.setElapsedAndRemainTextStateColors(elapsedAndRemainProgressTextColor);
		
		// Holds the same values as progressTextColor, but in a separate map, so main time and main
		// text colors can be changed independently.
		Map<String, Integer> timeTextColor = new HashMap<String, Integer>();
		timeTextColor.put("default", Color.BLACK);
		timeTextColor.put("warmup", Color.WHITE);
		timeTextColor.put("jogging", Color.WHITE);
		timeTextColor.put("walking", Color.WHITE);
		timeTextColor.put("cross-train", Color.WHITE);
		timeTextColor.put("cooldown", Color.WHITE);
		timeTextColor.put("paused", Color.WHITE);
		this.setMainTimeStateColors(timeTextColor);
		
		// Reuses the elapsed-and-remain text map instance for time colors instead of building
		// another map. Any entry put into that map before this call sets both the text color and
		// the time color for that state.
		this.setElapsedAndRemainTimeStateColors(elapsedAndRemainProgressTextColor);
		this.setEndWorkoutBtnDrawable(R.drawable.background_start_btn_grey_with_alpha);
		this.setCheckMarkDrawable(R.drawable.check_green_with_black);
		this.setSettingsBackground(R.drawable.bg_skin2);
		
		this.setLeftDrawable(R.drawable.left_black);
		this.setRightDrawable(R.drawable.right_black);
		this.setFlipImage(R.drawable.flip_black);
		
		this.setHomeDrawable(R.drawable.home_btn_darkgrey);
		this.setBackwardDrawable(R.drawable.back_btn_darkgrey);
		this.setForwardDrawable(R.drawable.forward_btn_darkgrey);
		this.setReloadDrawable(R.drawable.refresh_btn_darkgrey);

	}
}
