package com.c25k2.skins;

import com.c25k2.R;

/**
 * Blue skin: the black skin's white text and solid state circles on a blue background.
 */
public class BlueSkin extends BlackSkin {

	public BlueSkin() {
		setSkinDrawable(R.drawable.skin3);
		setBackground(R.drawable.bg_skin4);
		setTopBarBackground(R.drawable.topbar_skin_1_2_3);
		this.setGalleryItemDrawable(R.drawable.selector_workout_item_grey);
	}
}
