/*
 * Carries one theme's values from AppSkinManager to the screens that paint themselves with it.
 * AppSkinManager creates instances through the package-private constructor and fills them with the
 * setters. Other code reads them through the getters; SplashActivity, for example, takes the
 * splash background colour and the splash video from it. Every field is a plain int with no
 * checks, so the setters accept any value, whether it is a colour or a resource ID.
 */
package com.c25k.reboot.skin;

/**
 * Mutable holder for one skin. Color fields hold resolved ARGB ints, while imageResource,
 * splashVideo and progressBarSkinResource hold resource IDs. Any field that is never set stays 0.
 */
public class SkinData {
    private int backgroundColor;
    private int textColor;
    private int buttonColor;
    private int buttonDarkColor;
    private int iconColor;
    private int toolbarColor;
    private int lockAnimationBackgroundColor;
    private int lockAnimationTextColor;
    /**
     * Drawable ID of the skin's image. The light skin stores ic_brightness_dark and the dark skin
     * stores ic_brightness_light.
     */
    private int imageResource;
    /**
     * Raw resource ID of the splash video, which SplashActivity turns into an android.resource
     * URI.
     */
    private int splashVideo;
    private int splashBackgroundColor;
    private int progressBarSkinResource;

    /**
     * Package-private, so only code in this package can create a skin, and outside code only
     * receives finished instances.
     */
    SkinData() {
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getButtonColor() {
        return buttonColor;
    }

    /**
     * The colour of a button that is not the main action, e.g. End, or Resume while paused.
     */
    public int getButtonDarkColor() {
        return buttonDarkColor;
    }

    /**
     * A drawable resource ID: the workout progress bar of this skin.
     */
    public int getProgressBarSkinResource() {
        return progressBarSkinResource;
    }

    public int getIconColor() {
        return iconColor;
    }

    public int getToolbarColor() {
        return toolbarColor;
    }

    public int getImageResource() {
        return imageResource;
    }

    public int getSplashVideo() {
        return splashVideo;
    }

    public int getSplashBackgroundColor() {
        return splashBackgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
    }

    public void setButtonDarkColor(int buttonDarkColor) {
        this.buttonDarkColor = buttonDarkColor;
    }

    public void setProgressBarSkinResource(int progressBarSkinResource) {
        this.progressBarSkinResource = progressBarSkinResource;
    }

    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
    }

    public void setToolbarColor(int toolbarColor) {
        this.toolbarColor = toolbarColor;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    /**
     * Takes a raw resource ID, not a file path, and stores it in splashVideo.
     */
    public void setSplashVideo(int mp4Resource) {
        this.splashVideo = mp4Resource;
    }

    public void setSplashBackgroundColor(int splashBackgroundColor) {
        this.splashBackgroundColor = splashBackgroundColor;
    }

    public int getLockAnimationBackgroundColor() {
        return lockAnimationBackgroundColor;
    }

    public void setLockAnimationBackgroundColor(int lockAnimationBackgroundColor) {
        this.lockAnimationBackgroundColor = lockAnimationBackgroundColor;
    }

    public int getLockAnimationTextColor() {
        return lockAnimationTextColor;
    }

    public void setLockAnimationTextColor(int lockAnimationTextColor) {
        this.lockAnimationTextColor = lockAnimationTextColor;
    }

    @Override
    public String toString() {
        // Colours print as signed decimal ints, so opaque colours show as negative numbers. For
        // example, white 0xFFFFFFFF prints as -1. The two lock animation colours are not part of
        // this text.
        return "SkinData{" +
                "backgroundColor=" + backgroundColor +
                ", textColor=" + textColor +
                ", buttonColor=" + buttonColor +
                ", buttonDarkColor=" + buttonDarkColor +
                ", iconColor=" + iconColor +
                ", toolbarColor=" + toolbarColor +
                ", imageResource=" + imageResource +
                ", splashVideo=" + splashVideo +
                ", splashBackgroundColor=" + splashBackgroundColor +
                ", progressBarSkinResource=" + progressBarSkinResource +
                '}';
    }
}
