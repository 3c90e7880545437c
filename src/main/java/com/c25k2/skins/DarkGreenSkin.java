package com.c25k2.skins;

import com.c25k2.R;

/**
 * Dark green skin: the blue skin with state circles and start buttons that let the background
 * show through.
 */
public class DarkGreenSkin extends BlueSkin {

	public DarkGreenSkin() {
		setSkinDrawable(R.drawable.skin2);
		setBackground(R.drawable.bg_skin3);

		getCircleStateDrawables().put("warmup", R.drawable.background_circle_orange_with_min_alpha);
		getCircleStateDrawables().put("jogging", R.drawable.background_circle_red_with_min_alpha);
		getCircleStateDrawables().put("walking", R.drawable.background_circle_green_with_min_alpha);
		getCircleStateDrawables().put("cross-train", R.drawable.background_circle_purple_with_min_alpha);
		getCircleStateDrawables().put("cooldown", R.drawable.background_circle_blue_with_min_alpha);

		getStartBtnStateDrawables().put("warmup", R.drawable.background_start_btn_orange_with_alpha);
		getStartBtnStateDrawables().put("jogging", R.drawable.background_start_btn_red_with_alpha);
		getStartBtnStateDrawables().put("walking", R.drawable.background_start_btn_green_with_alpha);
		getStartBtnStateDrawables().put("cross-train", R.drawable.background_start_btn_purple_with_alpha);
		getStartBtnStateDrawables().put("cooldown", R.drawable.background_start_btn_blue_with_alpha);
	}
}
