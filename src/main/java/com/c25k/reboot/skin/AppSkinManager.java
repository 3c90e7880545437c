/*
 * Builds the app's two colour themes and hands one out by name. initializeSkins resolves every
 * colour of the light and dark SkinData once, through the application context. After that,
 * getSkinColor only picks one of the two prebuilt objects and never reads resources. getSkinColor
 * must run after initializeSkins, because before that both fields are null and it returns null.
 * Every caller gets the same two instances, so a setter called on a returned SkinData changes what
 * all later callers see.
 */
package com.c25k.reboot.skin;

import android.support.v4.content.ContextCompat;

import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.utils.LogService;

public class AppSkinManager {
    private static final String TAG = AppSkinManager.class.getSimpleName();
    /**
     * Filled by initializeSkins and null until then. The light skin is also the fallback for any
     * unknown skin type.
     */
    private SkinData lightSkinData;
    private SkinData darkSkinData;

    /**
     * Must run while RunningApp.getApp() gives a usable context, because both builders resolve
     * colours through it. Calling it again replaces both objects, and a SkinData taken earlier
     * keeps its old values.
     */
    public void initializeSkins() {
        this.lightSkinData = getLightSkin();
        this.darkSkinData = getDarkSkin();
    }

    /**
     * Matching is exact and case-sensitive: "DARK" gives the dark skin, while "dark", an empty
     * string or any other text gives the light one. A null skinType throws NullPointerException,
     * because a switch on a String calls hashCode on it.
     */
    public SkinData getSkinColor(String skinType) {
        LogService.log(TAG, "setSkinColor() called with: skinType = [" + skinType + "]");
        switch (skinType) {
            case "LIGHT":
                return lightSkinData;
            case "DARK":
                return darkSkinData;
            default:
                return lightSkinData;
        }
    }

    /**
     * Light theme: white background, gray toolbar and splash, and blue for text, icons, buttons
     * and both lock animation colours. Secondary buttons use the darker blue.
     */
    private SkinData getLightSkin() {
        SkinData skinData = new SkinData();

        skinData.setBackgroundColor(ContextCompat.getColor(RunningApp.getApp(), android.R.color.white));
        skinData.setToolbarColor(ContextCompat.getColor(RunningApp.getApp(), R.color.colorGray));
        skinData.setSplashBackgroundColor(ContextCompat.getColor(RunningApp.getApp(), R.color.colorGray));
        skinData.setLockAnimationBackgroundColor(ContextCompat.getColor(RunningApp.getApp(), R.color.colorBlue));
        skinData.setLockAnimationTextColor(ContextCompat.getColor(RunningApp.getApp(), R.color.colorBlue));
        skinData.setTextColor(ContextCompat.getColor(RunningApp.getApp(), R.color.colorBlue));
        skinData.setButtonColor(ContextCompat.getColor(RunningApp.getApp(), R.color.colorBlue));
        skinData.setButtonDarkColor(ContextCompat.getColor(RunningApp.getApp(), R.color.colorBlueDark));
        skinData.setIconColor(ContextCompat.getColor(RunningApp.getApp(), R.color.colorBlue));
        // These values are resource IDs, not colors; they are resolved later by their users.
        skinData.setImageResource(R.drawable.ic_brightness_dark);
        skinData.setSplashVideo(R.raw.splash_video_light);
        skinData.setProgressBarSkinResource(R.drawable.progress_bar_skin_light);

        return skinData;
    }

    /**
     * Sets the same twelve fields as getLightSkin, so neither skin leaves a SkinData field at its
     * default of 0 by omission.
     */
    private SkinData getDarkSkin() {
        SkinData skinData = new SkinData();

        skinData.setBackgroundColor(ContextCompat.getColor(RunningApp.getApp(), R.color.colorSkinDark));
        skinData.setToolbarColor(ContextCompat.getColor(RunningApp.getApp(), R.color.colorToolbar));
        skinData.setSplashBackgroundColor(ContextCompat.getColor(RunningApp.getApp(), R.color.splashColor));
        skinData.setLockAnimationBackgroundColor(ContextCompat.getColor(RunningApp.getApp(), R.color.colorDarkGray));
        skinData.setLockAnimationTextColor(ContextCompat.getColor(RunningApp.getApp(), R.color.colorDarkGray));
        skinData.setTextColor(ContextCompat.getColor(RunningApp.getApp(), android.R.color.white));
        skinData.setButtonColor(ContextCompat.getColor(RunningApp.getApp(), R.color.colorPink));
        skinData.setButtonDarkColor(ContextCompat.getColor(RunningApp.getApp(), R.color.colorPinkDark));
        skinData.setIconColor(ContextCompat.getColor(RunningApp.getApp(), android.R.color.white));
        skinData.setImageResource(R.drawable.ic_brightness_light);
        skinData.setSplashVideo(R.raw.splash_video_dark);
        skinData.setProgressBarSkinResource(R.drawable.progress_bar_skin_dark);

        return skinData;
    }
}
