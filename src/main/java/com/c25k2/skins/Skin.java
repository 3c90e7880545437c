package com.c25k2.skins;

import java.util.Map;

/**
 * Base class for SKIN
 * 
 */
public class Skin {

	/**
	 * Holds one theme as plain values. Each int field is either a drawable resource id
	 * (R.drawable) or an ARGB color int, and the type does not tell them apart, so each setter
	 * must get the kind its getter's callers expect. A subclass fills the fields in its
	 * constructor, and any int it leaves unset stays 0.
	 */
	private int background;
	private int textColor;
	private int durationTextColor;
	private int weekDayTextColor;
	private int settingsBackground;
	/**
	 * The drawable maps are keyed by workout state name; ThirdAchievementSkin uses "default",
	 * "warmup", "jogging", "walking", "cooldown" and "paused". SkinsManager unboxes each looked-up
	 * value, so a null map or a missing key makes that lookup throw NullPointerException.
	 */
	private Map<String, Integer> circleStateDrawables;
	private Map<String, Integer> startBtnStateDrawables;
	private Map<String, Integer> elapsedAndRemaincircleStateDrawables;
	private int galleryTopDivider;
	private int galleryBottomDivider;
	private int galleryItemDrawable;
	private int musicBtnDrawable;
	private int settingsBtnDrawable;
	private int forumBtnDrawable;
	private int moreAppsBtnDrawable;
	private int topBarBackground;
	/**
	 * The color maps use the same state keys but hold ARGB ints rather than resource ids; a value
	 * of 0 is fully transparent.
	 */
	private Map<String, Integer> progressStateColors;
	private Map<String, Integer> elapsedAndRemainStateColors;
	private Map<String, Integer> mainTextStateColors;
	/**
	 * The elapsedAndRemain* maps style the elapsed/remaining display, and the main* maps style the
	 * main display. A skin sets both, and their values may differ per state.
	 */
	private Map<String, Integer> elapsedAndRemainTextStateColors;
	private Map<String, Integer> mainTimeStateColors;
	private Map<String, Integer> elapsedAndRemainTimeStateColors;
	private int endWorkoutBtnDrawable;
	private int checkMarkDrawable;
	private int skinDrawable;
	private int skinLockedDrawable;
	private int leftDrawable;
	private int rightDrawable;
	private int flipImage;
	private int homeDrawable;
	private int backwardDrawable;
	private int forwardDrawable;
	private int reloadDrawable;
	private boolean isAchieved;
	/**
	 * Stays false unless a subclass opts in; ThirdAchievementSkin sets it true in its constructor.
	 */
	private boolean canBeAchieved = false;

	/**
	 * @return the background
	 */
	public int getBackground() {
		return background;
	}

	/**
	 * @param background
	 *            the background to set
	 */
	public void setBackground(int background) {
		this.background = background;
	}

	/**
	 * @return the textColor
	 */
	public int getTextColor() {
		return textColor;
	}

	/**
	 * @param textColor
	 *            the textColor to set
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	/**
	 * @return the durationTextColor
	 */
	public int getDurationTextColor() {
		return durationTextColor;
	}

	/**
	 * @param durationTextColor
	 *            the durationTextColor to set
	 */
	public void setDurationTextColor(int durationTextColor) {
		this.durationTextColor = durationTextColor;
	}

	/**
	 * @return the circleStateDrawables
	 */
	public Map<String, Integer> getCircleStateDrawables() {
		return circleStateDrawables;
	}

	/**
	 * @param circleStateDrawables
	 *            the circleStateDrawables to set
	 */
	public void setCircleStateDrawables(Map<String, Integer> circleStateDrawables) {
		// Every map setter stores the caller's map by reference and does not copy it, and the
		// getter returns that same instance. Later changes to the map show through this skin and
		// through every SkinsManager lookup.
		this.circleStateDrawables = circleStateDrawables;
	}

	/**
	 * @return the startBtnStateDrawables
	 */
	public Map<String, Integer> getStartBtnStateDrawables() {
		return startBtnStateDrawables;
	}

	/**
	 * @param startBtnStateDrawables
	 *            the startBtnStateDrawables to set
	 */
	public void setStartBtnStateDrawables(Map<String, Integer> startBtnStateDrawables) {
		this.startBtnStateDrawables = startBtnStateDrawables;
	}

	/**
	 * @return the galleryTopDivider
	 */
	public int getGalleryTopDivider() {
		return galleryTopDivider;
	}

	/**
	 * @param galleryTopDivider
	 *            the galleryTopDivider to set
	 */
	public void setGalleryTopDivider(int galleryTopDivider) {
		this.galleryTopDivider = galleryTopDivider;
	}

	/**
	 * @return the galleryBottomDivider
	 */
	public int getGalleryBottomDivider() {
		return galleryBottomDivider;
	}

	/**
	 * @param galleryBottomDivider
	 *            the galleryBottomDivider to set
	 */
	public void setGalleryBottomDivider(int galleryBottomDivider) {
		this.galleryBottomDivider = galleryBottomDivider;
	}

	/**
	 * @return the galleryItemDrawable
	 */
	public int getGalleryItemDrawable() {
		return galleryItemDrawable;
	}

	/**
	 * @param galleryItemDrawable
	 *            the galleryItemDrawable to set
	 */
	public void setGalleryItemDrawable(int galleryItemDrawable) {
		this.galleryItemDrawable = galleryItemDrawable;
	}

	/**
	 * @return the musicBtnDrawable
	 */
	public int getMusicBtnDrawable() {
		return musicBtnDrawable;
	}

	/**
	 * @param musicBtnDrawable
	 *            the musicBtnDrawable to set
	 */
	public void setMusicBtnDrawable(int musicBtnDrawable) {
		this.musicBtnDrawable = musicBtnDrawable;
	}

	/**
	 * @return the settingsBtnDrawable
	 */
	public int getSettingsBtnDrawable() {
		return settingsBtnDrawable;
	}

	/**
	 * @param settingsBtnDrawable
	 *            the settingsBtnDrawable to set
	 */
	public void setSettingsBtnDrawable(int settingsBtnDrawable) {
		this.settingsBtnDrawable = settingsBtnDrawable;
	}

	/**
	 * @return the forumBtnDrawable
	 */
	public int getForumBtnDrawable() {
		return forumBtnDrawable;
	}

	/**
	 * @param forumBtnDrawable
	 *            the forumBtnDrawable to set
	 */
	public void setForumBtnDrawable(int forumBtnDrawable) {
		this.forumBtnDrawable = forumBtnDrawable;
	}

	/**
	 * @return the moreAppsBtnDrawable
	 */
	public int getMoreAppsBtnDrawable() {
		return moreAppsBtnDrawable;
	}

	/**
	 * @param moreAppsBtnDrawable
	 *            the moreAppsBtnDrawable to set
	 */
	public void setMoreAppsBtnDrawable(int moreAppsBtnDrawable) {
		this.moreAppsBtnDrawable = moreAppsBtnDrawable;
	}

	/**
	 * @return the topBarBackground
	 */
	public int getTopBarBackground() {
		return topBarBackground;
	}

	/**
	 * @param topBarBackground
	 *            the topBarBackground to set
	 */
	public void setTopBarBackground(int topBarBackground) {
		this.topBarBackground = topBarBackground;
	}

	/**
	 * @return the progressStateColors
	 */
	public Map<String, Integer> getProgressStateColors() {
		return progressStateColors;
	}

	/**
	 * @param progressStateColors
	 *            the progressStateColors to set
	 */
	public void setProgressStateColors(Map<String, Integer> progressStateColors) {
		this.progressStateColors = progressStateColors;
	}

	/**
	 * @return the textStateColors
	 */
	public Map<String, Integer> getTextStateColors() {
		// Backed by mainTextStateColors even though the accessor names drop "main"; SkinsManager
		// reads it through getTextStateColors(key).
		return mainTextStateColors;
	}

	/**
	 * @param textStateColors
	 *            the textStateColors to set
	 */
	public void setTextStateColors(Map<String, Integer> textStateColors) {
		this.mainTextStateColors = textStateColors;
	}

	/**
	 * @return the endWorkoutBtnDrawable
	 */
	public int getEndWorkoutBtnDrawable() {
		return endWorkoutBtnDrawable;
	}

	/**
	 * @param endWorkoutBtnDrawable
	 *            the endWorkoutBtnDrawable to set
	 */
	public void setEndWorkoutBtnDrawable(int endWorkoutBtnDrawable) {
		this.endWorkoutBtnDrawable = endWorkoutBtnDrawable;
	}

	/**
	 * @return the checkMarkDrawable
	 */
	public int getCheckMarkDrawable() {
		return checkMarkDrawable;
	}

	/**
	 * @param checkMarkDrawable
	 *            the checkMarkDrawable to set
	 */
	public void setCheckMarkDrawable(int checkMarkDrawable) {
		this.checkMarkDrawable = checkMarkDrawable;
	}

	/**
	 * @return the timeStateColors
	 */
	public Map<String, Integer> getMainTimeStateColors() {
		// Backed by mainTimeStateColors; SkinsManager exposes it as getTimeStateColors(key),
		// without the "Main" prefix.
		return mainTimeStateColors;
	}

	/**
	 * @param timeStateColors
	 *            the timeStateColors to set
	 */
	public void setMainTimeStateColors(Map<String, Integer> timeStateColors) {
		this.mainTimeStateColors = timeStateColors;
	}

	/**
	 * @return the elapsedAndRemainStateColors
	 */
	public Map<String, Integer> getElapsedAndRemainStateColors() {
		return elapsedAndRemainStateColors;
	}

	/**
	 * @param elapsedAndRemainStateColors
	 *            the elapsedAndRemainStateColors to set
	 */
	public void setElapsedAndRemainStateColors(Map<String, Integer> elapsedAndRemainStateColors) {
		this.elapsedAndRemainStateColors = elapsedAndRemainStateColors;
	}

	/**
	 * @return the elapsedAndRemainTextStateColors
	 */
	public Map<String, Integer> getElapsedAndRemainTextStateColors() {
		return elapsedAndRemainTextStateColors;
	}

	/**
	 * @param elapsedAndRemainTextStateColors
	 *            the elapsedAndRemainTextStateColors to set
	 */
	public void setElapsedAndRemainTextStateColors(Map<String, Integer> elapsedAndRemainTextStateColors) {
		this.elapsedAndRemainTextStateColors = elapsedAndRemainTextStateColors;
	}

	/**
	 * @return the elapsedAndRemainTimeStateColors
	 */
	public Map<String, Integer> getElapsedAndRemainTimeStateColors() {
		return elapsedAndRemainTimeStateColors;
	}

	/**
	 * @param elapsedAndRemainTimeStateColors
	 *            the elapsedAndRemainTimeStateColors to set
	 */
	public void setElapsedAndRemainTimeStateColors(Map<String, Integer> elapsedAndRemainTimeStateColors) {
		this.elapsedAndRemainTimeStateColors = elapsedAndRemainTimeStateColors;
	}

	/**
	 * @return the elapsedAndRemaincircleStateDrawables
	 */
	public Map<String, Integer> getElapsedAndRemaincircleStateDrawables() {
		return elapsedAndRemaincircleStateDrawables;
	}

	/**
	 * @param elapsedAndRemaincircleStateDrawables
	 *            the elapsedAndRemaincircleStateDrawables to set
	 */
	public void setElapsedAndRemaincircleStateDrawables(Map<String, Integer> elapsedAndRemaincircleStateDrawables) {
		this.elapsedAndRemaincircleStateDrawables = elapsedAndRemaincircleStateDrawables;
	}

	/**
	 * @return the skinDrawable
	 */
	public int getSkinDrawable() {
		return skinDrawable;
	}

	/**
	 * @param skinDrawable
	 *            the skinDrawable to set
	 */
	public void setSkinDrawable(int skinDrawable) {
		this.skinDrawable = skinDrawable;
	}

	/**
	 * @return the settingsBackground
	 */
	public int getSettingsBackground() {
		return settingsBackground;
	}

	/**
	 * @param settingsBackground
	 *            the settingsBackground to set
	 */
	public void setSettingsBackground(int settingsBackground) {
		this.settingsBackground = settingsBackground;
	}

	/**
	 * @return the weekDayTextColor
	 */
	public int getWeekDayTextColor() {
		return weekDayTextColor;
	}

	/**
	 * @param weekDayTextColor
	 *            the weekDayTextColor to set
	 */
	public void setWeekDayTextColor(int weekDayTextColor) {
		this.weekDayTextColor = weekDayTextColor;
	}

	/**
	 * @return the leftDrawable
	 */
	public int getLeftDrawable() {
		return leftDrawable;
	}

	/**
	 * @param leftDrawable
	 *            the leftDrawable to set
	 */
	public void setLeftDrawable(int leftDrawable) {
		this.leftDrawable = leftDrawable;
	}

	/**
	 * @return the rightDrawable
	 */
	public int getRightDrawable() {
		return rightDrawable;
	}

	/**
	 * @param rightDrawable
	 *            the rightDrawable to set
	 */
	public void setRightDrawable(int rightDrawable) {
		this.rightDrawable = rightDrawable;
	}

	/**
	 * @return the flipImage
	 */
	public int getFlipImage() {
		return flipImage;
	}

	/**
	 * @param flipImage
	 *            the flipImage to set
	 */
	public void setFlipImage(int flipImage) {
		this.flipImage = flipImage;
	}

	/**
	 * @return the homeDrawable
	 */
	public int getHomeDrawable() {
		return homeDrawable;
	}

	/**
	 * @param homeDrawable
	 *            the homeDrawable to set
	 */
	public void setHomeDrawable(int homeDrawable) {
		this.homeDrawable = homeDrawable;
	}

	/**
	 * @return the backwardDrawable
	 */
	public int getBackwardDrawable() {
		return backwardDrawable;
	}

	/**
	 * @param backwardDrawable
	 *            the backwardDrawable to set
	 */
	public void setBackwardDrawable(int backwardDrawable) {
		this.backwardDrawable = backwardDrawable;
	}

	/**
	 * @return the forwardDrawable
	 */
	public int getForwardDrawable() {
		return forwardDrawable;
	}

	/**
	 * @param forwardDrawable
	 *            the forwardDrawable to set
	 */
	public void setForwardDrawable(int forwardDrawable) {
		this.forwardDrawable = forwardDrawable;
	}

	/**
	 * @return the reloadDrawable
	 */
	public int getReloadDrawable() {
		return reloadDrawable;
	}

	/**
	 * @param reloadDrawable
	 *            the reloadDrawable to set
	 */
	public void setReloadDrawable(int reloadDrawable) {
		this.reloadDrawable = reloadDrawable;
	}
	
	public boolean isAchieved(){
		return this.isAchieved;
	}
	
	public void setCanBeAchieved(boolean canBeAchieved){
		this.canBeAchieved = canBeAchieved;
	}
	
	/**
	 * Read-only view of the flag set through setCanBeAchieved; it has no effect on any other field
	 * here.
	 */
	public boolean getCanBeAchieved(){
		return this.canBeAchieved;
	}

	/**
	 * @return the skinLockedDrawable
	 */
	public int getSkinLockedDrawable() {
		// Second preview image, set together with skinDrawable by ThirdAchievementSkin; it stays 0
		// for a skin that never calls the setter.
		return skinLockedDrawable;
	}

	/**
	 * @param skinLockedDrawable the skinLockedDrawable to set
	 */
	public void setSkinLockedDrawable(int skinLockedDrawable) {
		this.skinLockedDrawable = skinLockedDrawable;
	}

}
