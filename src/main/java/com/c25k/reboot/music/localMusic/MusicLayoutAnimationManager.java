/*
 * Static helpers that run the music panel's show, hide, expand and collapse animations. They share
 * no fields: all state lives in the views held by MusicLayoutItems, whose visibility, selection
 * and measured heights decide what each animation does. showDialog slides the panel in from the
 * right and hideDialog slides it out and resets the views; expandViewAnimation and
 * startTabAnimation grow fullScreenHelper to the device height and size the options list, while
 * collapseViewAnimation shrinks both back. Because heights are measured when each call runs, the
 * state of layoutSongDetails and the tab selection at call time shapes every result.
 */
package com.c25k.reboot.music.localMusic;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.lockScreen.LockScreenManager;
import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.c25k.reboot.view.ExpandCollapseViewAnimation;

class MusicLayoutAnimationManager {

    private static final String TAG = MusicLayoutAnimationManager.class.getSimpleName();

    /**
     * All durations are in milliseconds.
     */
    private static final int BLUR_ANIMATION_DURATION = 400;
    private static final int EXPAND_ANIMATION_DURATION = 300;
    private static final int ANIMATION_DURATION = 300;

    /**
     * Starts with the root shifted right by rootWidth and slides it to 0 over 300 ms, after sizing
     * musicRoot for the current song details.
     */
    static void showDialog(final MusicLayoutItems musicLayoutItems, ConstraintLayout root, int rootWidth) {
        LogService.log(TAG, "showDialog() called ");
        musicLayoutItems.imgViewBlurredBackground.setVisibility(View.INVISIBLE);
        musicLayoutItems.musicRoot.setVisibility(View.VISIBLE);
        musicLayoutItems.viewTopMarginHelper.setVisibility(View.INVISIBLE);
        // The preference defaults to true, so the "1" badge shows until the flag is stored as
        // false; otherwise the badge text is cleared with null.
        musicLayoutItems.imgViewZenMusic.setBadgeAlertText(SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_KEY_ZEN_MUSIC_RED_ALERT, true) ? String.valueOf(1) : null);
        // Cancels any view animation still running on the root before the new slide starts.
        root.clearAnimation();
        root.setBackgroundColor(Color.TRANSPARENT);
        root.setVisibility(View.VISIBLE);
        setMusicRootHeight(musicLayoutItems);

        ObjectAnimator slideOutAnimator = ObjectAnimator.ofFloat(root, "translationX", rootWidth, 0);
        slideOutAnimator.setInterpolator(new DecelerateInterpolator());
        slideOutAnimator.setDuration(ANIMATION_DURATION);
        slideOutAnimator.start();
    }

    /**
     * The height comes from getMusicRootHeight, so it grows by the album image size only while
     * layoutSongDetails is visible.
     */
    static void setMusicRootHeight(final MusicLayoutItems musicLayoutItems) {
        ConstraintLayout.LayoutParams layoutParam = (ConstraintLayout.LayoutParams) musicLayoutItems.musicRoot.getLayoutParams();
        layoutParam.height = getMusicRootHeight(musicLayoutItems);
        musicLayoutItems.musicRoot.setLayoutParams(layoutParam);
        musicLayoutItems.musicRoot.invalidate();
    }

    /**
     * Unlike expandViewAnimation, this runs no blur and leaves the unlock image alone; at start it
     * always hides the playlist options text and shows the tab selector and genres text, sizing
     * the list with the tab layout's height as top margin.
     */
    static void startTabAnimation(final MusicLayoutItems musicLayoutItems, final int deviceWidth, final int deviceHeight) {
        LogService.log(TAG, "startTabAnimation() called with: musicLayoutItems = [" + musicLayoutItems + "]");
        expandTopViewAnimationToReachFullscreen(musicLayoutItems, true);

        int viewHeight = getExpandingViewTargetHeight(deviceHeight);
        ExpandCollapseViewAnimation expandCollapseViewAnimation = new ExpandCollapseViewAnimation(musicLayoutItems.fullScreenHelper, deviceWidth, viewHeight, true);
        expandCollapseViewAnimation.setDuration(EXPAND_ANIMATION_DURATION);
        expandCollapseViewAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                MusicLayoutAnimationManager.startPlaylistOptionsTextAnimation(musicLayoutItems, false);
                starTabSelectorAnimation(musicLayoutItems, true);
                startSelectGenresTextAnimation(musicLayoutItems, true);
                setRecyclerViewHeight(musicLayoutItems, deviceHeight, deviceWidth, musicLayoutItems.tabLayoutZenPowerMixes.getMeasuredHeight());
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The genres text becomes visible only once the expansion has finished.
                musicLayoutItems.txtViewChooseGenres.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        musicLayoutItems.fullScreenHelper.startAnimation(expandCollapseViewAnimation);
        musicLayoutItems.fullScreenHelper.invalidate();
    }

    /**
     * Scales the blurred background vertically around its centre, 0 to 1 when showing and 1 to 0
     * when hiding; setFillAfter keeps the final scale after the animation ends.
     */
    private static void startBlurAnimation(final MusicLayoutItems musicLayoutItems, int duration, final boolean shown) {
        musicLayoutItems.imgViewBlurredBackground.setVisibility(View.VISIBLE);
        float fromYScale = shown ? 0.0f : 1.0f, toYScale = shown ? 1.0f : 0.0f;

        // When the list is already open, showing animates 1 to 1 so the background does not
        // visibly regrow.
        if (shown && musicLayoutItems.musicList.getVisibility() == View.VISIBLE) {
            fromYScale = 1.0f;
            toYScale = 1.0f;
        }

        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f,
                fromYScale, toYScale,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!shown) {
                    musicLayoutItems.imgViewBlurredBackground.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        musicLayoutItems.imgViewBlurredBackground.startAnimation(scaleAnimation);
    }


    /**
     * The text and tab animations run only when the expansion is not a tab change by button click
     * and animatePlayListOptionButton is true; the list height always uses the playlist options
     * text height as top margin.
     */
    static void expandViewAnimation(final MusicLayoutItems musicLayoutItems, final LockScreenManager lockScreenManager, final int deviceWidth, final int deviceHeight, final boolean changeTabViaButtonClick, final boolean animatePlayListOptionButton) {
        expandTopViewAnimationToReachFullscreen(musicLayoutItems, true);
        startBlurAnimation(musicLayoutItems, BLUR_ANIMATION_DURATION, true);

        int viewHeight = getExpandingViewTargetHeight(deviceHeight);
        ExpandCollapseViewAnimation expandCollapseViewAnimation = new ExpandCollapseViewAnimation(musicLayoutItems.fullScreenHelper, deviceWidth, viewHeight, true);
        expandCollapseViewAnimation.setDuration(EXPAND_ANIMATION_DURATION);
        expandCollapseViewAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (!changeTabViaButtonClick && animatePlayListOptionButton) {
                    MusicLayoutAnimationManager.startPlaylistOptionsTextAnimation(musicLayoutItems, true);
                    starTabSelectorAnimation(musicLayoutItems, false);
                    startSelectGenresTextAnimation(musicLayoutItems, false);
                }
                setRecyclerViewHeight(musicLayoutItems, deviceHeight, deviceWidth, musicLayoutItems.txtPlaylistOptions.getMeasuredHeight());
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        musicLayoutItems.fullScreenHelper.startAnimation(expandCollapseViewAnimation);
        musicLayoutItems.fullScreenHelper.invalidate();
        // The unlock image is hidden as soon as expansion starts, while collapseViewAnimation
        // restores it only when its animation ends.
        lockScreenManager.showHideUnlockImage(View.INVISIBLE);
    }

    /**
     * Runs two animations at once: musicList shrinks to height 0 while fullScreenHelper returns to
     * the music root height; the top margin helper slides back when the list animation starts.
     */
    static void collapseViewAnimation(final MusicLayoutItems musicLayoutItems, final LockScreenManager lockScreenManager, final int deviceWidth) {
        startBlurAnimation(musicLayoutItems, ANIMATION_DURATION, false);
        ExpandCollapseViewAnimation expandCollapseViewAnimation = new ExpandCollapseViewAnimation(musicLayoutItems.musicList, deviceWidth, 0, false);
        expandCollapseViewAnimation.setDuration(ANIMATION_DURATION);
        expandCollapseViewAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                expandTopViewAnimationToReachFullscreen(musicLayoutItems, false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                lockScreenManager.showHideUnlockImage(View.VISIBLE);
                musicLayoutItems.musicList.setVisibility(View.GONE);
                musicLayoutItems.viewTopMarginHelper.setVisibility(View.INVISIBLE);
                musicLayoutItems.imgViewBlurredBackground.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        musicLayoutItems.musicList.startAnimation(expandCollapseViewAnimation);
        musicLayoutItems.musicList.invalidate();

        // The target is computed at call time, so hiding or showing layoutSongDetails before this
        // call changes the collapsed height.
        ExpandCollapseViewAnimation expandCollapseViewAnimation2 = new ExpandCollapseViewAnimation(musicLayoutItems.fullScreenHelper, deviceWidth, getMusicRootHeight(musicLayoutItems), false);
        expandCollapseViewAnimation2.setDuration(ANIMATION_DURATION);
        musicLayoutItems.fullScreenHelper.startAnimation(expandCollapseViewAnimation2);
        musicLayoutItems.fullScreenHelper.invalidate();
    }

    /**
     * Slides viewTopMarginHelper on translationY between the toolbar height and 0: expanding goes
     * from that height to 0 and then hides the view, collapsing goes from 0 to that height and
     * leaves it visible.
     */
    private static void expandTopViewAnimationToReachFullscreen(final MusicLayoutItems musicLayoutItems, boolean expand) {
        // When expanding, nothing happens if a playlist or zen music tab is already selected
        if (expand && (musicLayoutItems.imgViewPlaylist.isSelected() || musicLayoutItems.imgViewZenMusic.isSelected()))
            return;
        if (expand)
            musicLayoutItems.viewTopMarginHelper.setVisibility(View.GONE);
        musicLayoutItems.viewTopMarginHelper.clearAnimation();
        musicLayoutItems.viewTopMarginHelper.setVisibility(View.VISIBLE);

        // The toolbar dimension is truncated to whole pixels, for example 112.5 px becomes 112,
        // giving an animation from 112 to 0 when expanding.
        ObjectAnimator viewTopMarginHelperSlideOutAnimator = ObjectAnimator.ofFloat(musicLayoutItems.viewTopMarginHelper, "translationY",
                expand ? (int) RunningApp.getApp().getResources().getDimension(R.dimen.toolbar_height) : 0,
                !expand ? (int) RunningApp.getApp().getResources().getDimension(R.dimen.toolbar_height) : 0);
        viewTopMarginHelperSlideOutAnimator.setInterpolator(new DecelerateInterpolator());
        viewTopMarginHelperSlideOutAnimator.setDuration(ANIMATION_DURATION);
        viewTopMarginHelperSlideOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Do nothing
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (expand)
                    musicLayoutItems.viewTopMarginHelper.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Do nothing
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Do nothing
            }
        });
        viewTopMarginHelperSlideOutAnimator.start();
    }

    /**
     * Returns the device height unchanged, so expansion always fills the whole screen height.
     */
    private static int getExpandingViewTargetHeight(int deviceHeight) {
        return deviceHeight;
    }

    /**
     * For example, an item height of 64 px plus an album image size of 48 px gives 112 px while
     * song details are visible, and 64 px otherwise.
     */
    private static int getMusicRootHeight(final MusicLayoutItems musicLayoutItems) {
        return (int) RunningApp.getApp().getResources().getDimension(R.dimen.exercise_description_item_height) + (musicLayoutItems.layoutSongDetails.getVisibility() == View.VISIBLE ? (int) RunningApp.getApp().getResources().getDimension(R.dimen.music_album_image_size) : 0);
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, yielding the list's natural height; above half the
     * device height it is replaced by three sevenths, so on a 1920 px screen 1000 becomes
     * (1920/7)*3 = 822 and 500 stays 500.
     */
    private static int getRecyclerViewHeight(MusicLayoutItems musicLayoutItems, int deviceHeight) {
        musicLayoutItems.recyclerViewMusicPlayingOptionsList.measure(0, 0);
        return musicLayoutItems.recyclerViewMusicPlayingOptionsList.getMeasuredHeight() > deviceHeight / 2 ? (deviceHeight / 7) * 3 : musicLayoutItems.recyclerViewMusicPlayingOptionsList.getMeasuredHeight();
    }

    /**
     * Makes musicList visible first, then animates the options list and musicList toward their new
     * heights at the same time; callers pass the device width as musicRootWidth.
     */
    private static void setRecyclerViewHeight(MusicLayoutItems musicLayoutItems, int deviceHeight, int musicRootWidth, int topMarginViewHeight) {
        musicLayoutItems.musicList.setVisibility(View.VISIBLE);
        int newRecyclerViewHeight = getRecyclerViewHeight(musicLayoutItems, deviceHeight);
        // For example, options list 822, title 100, cancel button 150, top margin 120 and song
        // details 0 give 1192 px.
        int musicListHeight = newRecyclerViewHeight + (int) RunningApp.getApp().getResources().getDimension(R.dimen.playlist_title_view_height) + musicLayoutItems.btnCancelMusic.getMeasuredHeight() + topMarginViewHeight - musicLayoutItems.layoutSongDetails.getMeasuredHeight();

        if (musicLayoutItems.layoutSongDetails.getMeasuredHeight() > 0) {
            // Integer arithmetic: a 60 px genres text adds 90, a 61 px one adds 183 / 2 = 91.
            musicListHeight += musicLayoutItems.txtViewChooseGenres.getMeasuredHeight() * 3 / 2;
        }

        ExpandCollapseViewAnimation expandCollapseViewAnimation3 = new ExpandCollapseViewAnimation(musicLayoutItems.recyclerViewMusicPlayingOptionsList, musicRootWidth, newRecyclerViewHeight, false);
        expandCollapseViewAnimation3.setDuration(ANIMATION_DURATION);
        musicLayoutItems.recyclerViewMusicPlayingOptionsList.startAnimation(expandCollapseViewAnimation3);
        musicLayoutItems.recyclerViewMusicPlayingOptionsList.invalidate();

        ExpandCollapseViewAnimation expandCollapseViewAnimation4 = new ExpandCollapseViewAnimation(musicLayoutItems.musicList, musicRootWidth, musicListHeight, false);
        expandCollapseViewAnimation4.setDuration(ANIMATION_DURATION);
        musicLayoutItems.musicList.startAnimation(expandCollapseViewAnimation4);
        musicLayoutItems.musicList.invalidate();
    }

    /**
     * Showing slides the text down from minus its height to 0; hiding slides it from 0 up to minus
     * its height.
     */
    private static void startPlaylistOptionsTextAnimation(MusicLayoutItems musicLayoutItems, boolean shown) {
        LogService.log(TAG, "startPlaylistOptionsAnimation");
        ObjectAnimator playlistOptionsTextViewAnimator = ObjectAnimator.ofFloat(musicLayoutItems.txtPlaylistOptions, "translationY",
                shown ? -(int) RunningApp.getApp().getResources().getDimension(R.dimen.playlist_options_text_height) : 0,
                !shown ? -(int) RunningApp.getApp().getResources().getDimension(R.dimen.playlist_options_text_height) : 0);
        playlistOptionsTextViewAnimator.setInterpolator(new DecelerateInterpolator());
        playlistOptionsTextViewAnimator.setDuration(ANIMATION_DURATION);
        playlistOptionsTextViewAnimator.start();
    }

    /**
     * Uses the playlist options text height as the offset for the tab layout too, so both views
     * move by the same distance.
     */
    private static void starTabSelectorAnimation(MusicLayoutItems musicLayoutItems, boolean shown) {
        LogService.log(TAG, "startPlaylistOptionsAnimation");
        ObjectAnimator playlistOptionsTextViewAnimator = ObjectAnimator.ofFloat(musicLayoutItems.tabLayoutZenPowerMixes, "translationY",
                shown ? -(int) RunningApp.getApp().getResources().getDimension(R.dimen.playlist_options_text_height) : 0,
                !shown ? -(int) RunningApp.getApp().getResources().getDimension(R.dimen.playlist_options_text_height) : 0);
        playlistOptionsTextViewAnimator.setInterpolator(new DecelerateInterpolator());
        playlistOptionsTextViewAnimator.setDuration(ANIMATION_DURATION);
        playlistOptionsTextViewAnimator.start();
    }

    /**
     * Showing slides the text up from 1.5 times its height to 0, hiding reverses that; both start
     * after a 100 ms delay.
     */
    private static void startSelectGenresTextAnimation(MusicLayoutItems musicLayoutItems, boolean shown) {
        LogService.log(TAG, "startSelectGenresTextAnimation");
        int initialViewTranslationY = shown ?
                (int) RunningApp.getApp().getResources().getDimension(R.dimen.select_genres_text_height) * 3 / 2 :
                0;
        int targetViewTranslationY = shown ? 0 :
                (int) RunningApp.getApp().getResources().getDimension(R.dimen.select_genres_text_height) * 3 / 2;

        ObjectAnimator filtersTextViewSlideOutAnimator2 = ObjectAnimator.ofFloat(musicLayoutItems.txtViewChooseGenres, "translationY",
                initialViewTranslationY,
                targetViewTranslationY);
        filtersTextViewSlideOutAnimator2.setInterpolator(new DecelerateInterpolator());
        filtersTextViewSlideOutAnimator2.setStartDelay(100);
        filtersTextViewSlideOutAnimator2.setDuration(ANIMATION_DURATION);
        filtersTextViewSlideOutAnimator2.start();
    }

    /**
     * Slides the root from 0 to rootWidth, then restores the collapsed state once the slide ends.
     */
    static void hideDialog(ConstraintLayout root, LockScreenManager lockScreenManager, final MusicLayoutItems musicLayoutItems, int rootWidth) {
        LogService.log(TAG, "hideDialog() called with: root = ");
        ObjectAnimator slideInAnimator = ObjectAnimator.ofFloat(root, "translationX", 0, rootWidth);
        slideInAnimator.setInterpolator(new DecelerateInterpolator());
        slideInAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                musicLayoutItems.viewTopMarginHelper.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                musicLayoutItems.musicList.setVisibility(View.GONE);
                musicLayoutItems.musicRoot.setVisibility(View.VISIBLE);
                // Clearing both selections matters because expandTopViewAnimationToReachFullscreen
                // skips expansion while either is selected.
                musicLayoutItems.imgViewPlaylist.setSelected(false);
                musicLayoutItems.imgViewZenMusic.setSelected(false);
                // Resets fullScreenHelper to musicRoot's current measured height so the next
                // expansion starts from the collapsed size.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) musicLayoutItems.fullScreenHelper.getLayoutParams();
                layoutParams.height = musicLayoutItems.musicRoot.getMeasuredHeight();
                musicLayoutItems.fullScreenHelper.setLayoutParams(layoutParams);

                root.setVisibility(View.GONE);
                // With duration 0 the background is scaled to 0 at once, and the next line hides
                // it immediately rather than waiting for the animation listener.
                startBlurAnimation(musicLayoutItems, 0, false);
                musicLayoutItems.imgViewBlurredBackground.setVisibility(View.INVISIBLE);
                lockScreenManager.showHideUnlockImage(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        slideInAnimator.setDuration(ANIMATION_DURATION);
        slideInAnimator.start();
    }
}
