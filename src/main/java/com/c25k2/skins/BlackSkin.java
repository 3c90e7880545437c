package com.c25k2.skins;

import android.graphics.Color;

import com.c25k2.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Black skin: white text on a black background; every state map has the seven keys, cross-train included.
 */
public class BlackSkin extends Skin {

	public BlackSkin() {
		setSkinDrawable(R.drawable.skin0);
		setBackground(R.drawable.bg_skin1);
		setTextColor(Color.WHITE);
		setWeekDayTextColor(Color.WHITE);
		setDurationTextColor(Color.WHITE);
		setTopBarBackground(R.drawable.topbar_skin_black);

		Map<String, Integer> circles = new HashMap<String, Integer>();
		circles.put("default", R.drawable.background_circle_grey_with_alpha);
		circles.put("warmup", R.drawable.background_circle_orange);
		circles.put("jogging", R.drawable.background_circle_red);
		circles.put("walking", R.drawable.background_circle_green);
		circles.put("cross-train", R.drawable.background_circle_purple);
		circles.put("cooldown", R.drawable.background_circle_blue);
		circles.put("paused", R.drawable.background_circle_grey_with_alpha);
		this.setCircleStateDrawables(circles);

		Map<String, Integer> elapsedAndRemaincircles = new HashMap<String, Integer>();
		elapsedAndRemaincircles.put("default", R.drawable.background_circle_grey_with_alpha);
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
		startbtn.put("default", R.drawable.background_workout_item);
		startbtn.put("warmup", R.drawable.background_start_btn_orange);
		startbtn.put("jogging", R.drawable.background_start_btn_red);
		startbtn.put("walking", R.drawable.background_start_btn_green);
		startbtn.put("cross-train", R.drawable.background_start_btn_purple);
		startbtn.put("cooldown", R.drawable.background_start_btn_blue);
		startbtn.put("paused", R.drawable.background_start_btn_grey_with_alpha);
		this.setStartBtnStateDrawables(startbtn);

		this.setGalleryTopDivider(R.drawable.line_arrow_white);
		this.setGalleryBottomDivider(R.drawable.line_arrow_white_bottom);
		this.setGalleryItemDrawable(R.drawable.selector_workout_item_black);

		this.setMusicBtnDrawable(R.drawable.selector_music_white);
		this.setSettingsBtnDrawable(R.drawable.selector_settings_white);
		this.setForumBtnDrawable(R.drawable.selector_forum_white);
		this.setMoreAppsBtnDrawable(R.drawable.selector_more_apps_white);

		Map<String, Integer> progressTextColor = new HashMap<String, Integer>();
		progressTextColor.put("default", Color.WHITE);
		progressTextColor.put("warmup", Color.WHITE);
		progressTextColor.put("jogging", Color.WHITE);
		progressTextColor.put("walking", Color.WHITE);
		progressTextColor.put("cross-train", Color.WHITE);
		progressTextColor.put("cooldown", Color.WHITE);
		progressTextColor.put("paused", Color.WHITE);
		this.setTextStateColors(progressTextColor);
		this.setMainTimeStateColors(progressTextColor);

		Map<String, Integer> elapsedAndRemainProgressTextColor = new HashMap<String, Integer>();
		elapsedAndRemainProgressTextColor.put("default", Color.WHITE);
		elapsedAndRemainProgressTextColor.put("warmup", Color.parseColor("#f4572e"));
		elapsedAndRemainProgressTextColor.put("jogging", Color.parseColor("#fb0304"));
		elapsedAndRemainProgressTextColor.put("walking", Color.parseColor("#8dc639"));
		elapsedAndRemainProgressTextColor.put("cross-train", Color.parseColor("#6735bc"));
		elapsedAndRemainProgressTextColor.put("cooldown", Color.parseColor("#00b8ee"));
		elapsedAndRemainProgressTextColor.put("paused", Color.WHITE);
		this.setElapsedAndRemainTextStateColors(elapsedAndRemainProgressTextColor);
		this.setElapsedAndRemainTimeStateColors(elapsedAndRemainProgressTextColor);

		this.setEndWorkoutBtnDrawable(R.drawable.background_start_btn_grey_with_alpha);
		this.setCheckMarkDrawable(R.drawable.check_green_with_white);
		this.setSettingsBackground(R.drawable.bg_skin1);

		this.setLeftDrawable(R.drawable.left);
		this.setRightDrawable(R.drawable.right);
		this.setFlipImage(R.drawable.flip);

		this.setHomeDrawable(R.drawable.home_btn_white);
		this.setBackwardDrawable(R.drawable.back_btn_white);
		this.setForwardDrawable(R.drawable.forward_btn_white);
		this.setReloadDrawable(R.drawable.refresh_btn_white);

	}
}
