package com.c25k.reboot.lockScreen;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;

/**
 * Hold-to-unlock controller. A full-screen background scales up to lock. A 500 ms press starts the
 * 2000 ms unlock animation.
 */
public class LockScreenManager {
    private static final String TAG = "LockScreenManager";
    private Activity activity;
    private TextView txtViewHoldToUnlock;
    private ImageView imgViewHoldToUnlock;
    private ImageView imgViewHoldToUnlockBackground;
    private ImageView imgViewLockScreenFullBackground;
    private int screenWidth;
    private int screenHeight;
    private boolean isLockScreenAnimationStarted;

    private int IMAGE_LOCK_ANIMATION_DURATION = 400;
    private int UNLOCK_ANIMATION_DURATION = 2000;
    private Handler touchDownTimeHandler;
    private boolean removeTouchListenerAfterFinish = false;

    private boolean unlockAnimationStarted;
    private Runnable touchDownTimeRunnable;

    public LockScreenManager(Activity activity, LockScreenLayout lockScreenLayout, ImageView imgViewLockScreenFullBackground) {

        this.activity = activity;
        this.txtViewHoldToUnlock = lockScreenLayout.txtViewUnlock;
        this.imgViewHoldToUnlock = lockScreenLayout.imgViewUnlock;
        this.imgViewHoldToUnlockBackground = lockScreenLayout.imgViewHoldToUnlockBackground;
        this.imgViewLockScreenFullBackground = imgViewLockScreenFullBackground;

        initScreenSizes();

        touchDownTimeHandler = new Handler();
        // Fires only if the finger stays down 500 ms, because ACTION_UP removes it first.
        touchDownTimeRunnable = new Runnable() {
            @Override
            public void run() {
                removeTouchListenerAfterFinish = true;
                startUnlockAnimation();
            }
        };
    }

    private void initScreenSizes() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Density is truncated: 2.625 becomes 2. The floor of 1 covers densities below 1.
        int densityDpi = (int) (metrics.density);
        // Avoid dividing by zero when the density is below 1.
        if (densityDpi < 1)
            densityDpi = 1;

        // For example, 1080 px wide at density 2.625 gives 1080 / 2 = 540.
        screenWidth = metrics.widthPixels / densityDpi;
        screenHeight = metrics.heightPixels / densityDpi;

    }

    private void setupLockIcon(boolean lock) {
        if (imgViewHoldToUnlock != null) {
            imgViewHoldToUnlock.setImageResource(lock ? R.drawable.ic_lock_closed : R.drawable.ic_unlock_2);
            imgViewHoldToUnlock.setColorFilter(lock ? Color.WHITE : ContextCompat.getColor(activity,R.color.colorPink));
        }
    }

    public void showHideUnlockImage(int visibility) {
        imgViewHoldToUnlock.setVisibility(visibility);
    }

    public void startLockScreenAnimation() {
        // Blocks restarts while locked. The flag is cleared in the unlock animation's
        // onAnimationEnd.
        if (!isLockScreenAnimationStarted) {
            isLockScreenAnimationStarted = true;
            startHoldToUnLockImageAnimation(true);
            startVerticalScaleAnimation(true);
        }
    }

    private void startUnlockAnimation() {
        unlockAnimationStarted = true;
        startHoldToUnLockImageAnimation(false);
        startVerticalScaleAnimation(false);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void startVerticalScaleAnimation(final boolean lock) {
        // Unlock collapses the background to scaleY 0. Lock scales it to twice screenHeight.
        int scale = 0;
        if (lock) {
            scale = screenHeight * 2;
            imgViewLockScreenFullBackground.setVisibility(View.VISIBLE);
            imgViewLockScreenFullBackground.setOnTouchListener(unlockTouchListener);
        }

        // ViewPropertyAnimator starts itself on the next frame, so no start() call is needed.
        imgViewLockScreenFullBackground.animate().scaleY(scale).setInterpolator(new LinearInterpolator()).setDuration(lock ? IMAGE_LOCK_ANIMATION_DURATION : UNLOCK_ANIMATION_DURATION);
    }


    private View.OnTouchListener unlockTouchListener = new View.OnTouchListener() {
        private long downTime = 0;
        private long duration;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downTime = event.getEventTime();


                // 500 ms is the hold time before unlocking begins.
                touchDownTimeHandler.postDelayed(touchDownTimeRunnable, 500);

                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {

                duration = event.getEventTime() - downTime;
                downTime = 0;
                removeTouchListenerAfterFinish = true;
                // Lifting before 500 ms cancels the pending unlock start.
                touchDownTimeHandler.removeCallbacks(touchDownTimeRunnable);
                if (unlockAnimationStarted) {
                    unlockAnimationStarted = false;
                    // Down at 0, unlock starts at 500 and ends at 2500. A release after 2350 ms
                    // keeps it unlocked (2400 unlocks); a release at 1500 replays the lock
                    // animations.
                    if (duration > UNLOCK_ANIMATION_DURATION + 350) {
                        imgViewLockScreenFullBackground.clearAnimation();
                        imgViewHoldToUnlockBackground.clearAnimation();


                    } else {
                        startVerticalScaleAnimation(true);
                        startHoldToUnLockImageAnimation(true);
                    }


                    return false;
                }
                return true;
            }


            return true;
        }
    };


    private void startHoldToUnLockImageAnimation(final boolean lock) {

        int scale = 1;

        if (lock) {
            scale = screenWidth;
        }

        // Each call replaces the listener, so callbacks follow the most recent lock value.
        imgViewHoldToUnlockBackground.animate().scaleX(scale).setInterpolator(new LinearInterpolator()).setDuration(lock ? IMAGE_LOCK_ANIMATION_DURATION : UNLOCK_ANIMATION_DURATION).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                imgViewHoldToUnlockBackground.setBackgroundColor(RunningApp.getApp().getSkinData().getLockAnimationBackgroundColor());

                if (lock) {
                    setupLockIcon(true);
                } else {
                    txtViewHoldToUnlock.setVisibility(View.GONE);
                    imgViewHoldToUnlock.setColorFilter(Color.WHITE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                imgViewHoldToUnlockBackground.setBackgroundColor(ContextCompat.getColor(RunningApp.getApp(), android.R.color.transparent));

                if (lock) {
                    txtViewHoldToUnlock.setTextColor(RunningApp.getApp().getSkinData().getLockAnimationTextColor());
                } else {
                    imgViewHoldToUnlock.setColorFilter(ContextCompat.getColor(activity,R.color.colorPink));
                    isLockScreenAnimationStarted = false;
                    if (removeTouchListenerAfterFinish) {
                        removeTouchListenerAfterFinish = false;
                        imgViewHoldToUnlockBackground.setOnTouchListener(null);
                        unlockAnimationStarted = false;
                    }
                    setupLockIcon(false);
                }
                // Runs after both branches, so this filter overrides the ones set above.
                imgViewHoldToUnlock.setColorFilter(lock ? RunningApp.getApp().getSkinData().getLockAnimationTextColor() : ContextCompat.getColor(activity,R.color.colorPink));

                txtViewHoldToUnlock.setVisibility(lock ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


    }
}
