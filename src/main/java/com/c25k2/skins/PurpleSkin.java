/*
 * Sets up a non-achievable skin with white text throughout by calling inherited Skin setters from
 * its constructor. Only three state maps are built, and each is passed to several setters. As a
 * result, the main and elapsed-and-remain circles share drawables, the main and elapsed-and-remain
 * progress colors share values, and four text and time setters share one all-white map.
 */
package com.c25k2.skins;

import android.graphics.Color;

import com.c25k2.R;

import java.util.HashMap;
import java.util.Map;

public class PurpleSkin extends Skin {

	public PurpleSkin() {
		
		
		setSkinDrawable(R.drawable.skin4);
		setBackground(R.drawable.bg_skin5);
		setTextColor(Color.WHITE);
		setWeekDayTextColor(Color.WHITE);
		setDurationTextColor(Color.WHITE);
		setTopBarBackground(R.drawable.topbar_skin_1_2_3);

		// Default and paused use the same grey drawable, so those two states look alike in this
		// skin's circles.
		Map<String, Integer> circles = new HashMap<String, Integer>();
		circles.put("default", R.drawable.background_circle_grey_with_alpha);
		circles.put("warmup", R.drawable.background_circle_orange_with_min_alpha);
		circles.put("jogging", R.drawable.background_circle_red_with_min_alpha);
		circles.put("walking", R.drawable.background_circle_green_with_min_alpha);
		circles.put("cross-train", R.drawable.background_circle_purple_with_min_alpha);
		circles.put("cooldown", R.drawable.background_circle_blue_with_min_alpha);
		circles.put("paused", R.drawable.background_circle_grey_with_alpha);
		this.setCircleStateDrawables(circles);
		// The same map instance goes to both setters. A per-state change put into it before these
		// calls applies to the main and elapsed-and-remain circles alike, so giving them different
		// drawables needs a second map.
		this.setElapsedAndRemaincircleStateDrawables(circles);

		// Default is 0 and every other state is -1, with no parsed hex colors, unlike the skins
		// that give warmup or the active states their own values.
		Map<String, Integer> progressColor = new HashMap<String, Integer>();
		progressColor.put("default", 0);
		progressColor.put("warmup", -1);
		progressColor.put("jogging", -1);
		progressColor.put("walking", -1);
		progressColor.put("cross-train", -1);
		progressColor.put("cooldown", -1);
		progressColor.put("paused", -1);
		this.setProgressStateColors(progressColor);
		this.setElapsedAndRemainStateColors(progressColor);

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
		this.setGalleryItemDrawable(R.drawable.selector_workout_item_grey);
		
		this.setMusicBtnDrawable(R.drawable.selector_music_white);
		this.setSettingsBtnDrawable(R.drawable.selector_settings_white);
		this.setForumBtnDrawable(R.drawable.selector_forum_white);
		this.setMoreAppsBtnDrawable(R.drawable.selector_more_apps_white);
		
		// All seven states are Color.WHITE, and this one map feeds the main text,
		// elapsed-and-remain text, main time and elapsed-and-remain time setters.
		Map<String, Integer> progressTextColor = new HashMap<String, Integer>();
		progressTextColor.put("default", Color.WHITE);
		progressTextColor.put("warmup", Color.WHITE);
		progressTextColor.put("jogging", Color.WHITE);
		progressTextColor.put("walking", Color.WHITE);
		progressTextColor.put("cross-train", Color.WHITE);
		progressTextColor.put("cooldown", Color.WHITE);
		progressTextColor.put("paused", Color.WHITE);
		this.setTextStateColors(progressTextColor);
		
		this.setElapsedAndRemainTextStateColors(progressTextColor);
		this.setMainTimeStateColors(progressTextColor);
		this.setElapsedAndRemainTimeStateColors(progressTextColor);
		
		// The end-workout button and the check mark are single drawables outside the state maps.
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
