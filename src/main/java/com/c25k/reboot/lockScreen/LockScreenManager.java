/*
 * Drives a lock screen that locks with a quick animation and unlocks only on a long hold.
 * startLockScreenAnimation widens the hold background and grows the details layer, which then
 * takes touches through unlockTouchListener; the hold text uses that listener from construction
 * on. A press posts touchDownTimeRunnable, which starts the slower unlock on both views; lifting
 * early cancels it, and lifting within 2350 ms of the press during the unlock replays the lock
 * animations. The flags isLockScreenAnimationStarted, unlockAnimationStarted and
 * removeTouchListenerAfterFinish are shared by these paths and reset when the hold background's
 * unlock animation ends. The update and reset methods only write workout values into the
 * LockScreenDetailsLayout passed on each call.
 */
package com.c25k.reboot.lockScreen;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.workout.WorkoutUtils;

/**
 * Hold-to-unlock controller. The full-screen lock-screen details layer grows over the screen to
 * lock. A 500 ms press starts the 2000 ms unlock animation. While locked, the layer shows the
 * workout details through a LockScreenDetailsLayout.
 */
public class LockScreenManager {
    private static final String TAG = "LockScreenManager";
    private Activity activity;
    private TextView txtViewHoldToUnlock;
    private ImageView imgViewHoldToUnlock;
    private ImageView imgViewHoldToUnlockBackground;
    private View imgViewLockScreenFullBackground;
    /**
     * Screen size in pixels divided by the truncated density, from initScreenSizes; the width is
     * also the scaleX the hold background grows to when locking.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Set by startLockScreenAnimation and cleared only when the hold background's unlock animation
     * ends, so lock requests in between are ignored.
     */
    private boolean isLockScreenAnimationStarted;

    /**
     * Both lock animations take this long; the unlock ones take UNLOCK_ANIMATION_DURATION, which
     * the touch listener also uses to judge whether a hold outlasted the unlock.
     */
    private int IMAGE_LOCK_ANIMATION_DURATION = 400;
    private int UNLOCK_ANIMATION_DURATION = 2000;
    private Handler touchDownTimeHandler;
    /**
     * Set when the hold starts the unlock or when the finger lifts; the end of the hold
     * background's unlock animation consumes it to detach the layer's touch listener.
     */
    private boolean removeTouchListenerAfterFinish = false;

    /**
     * True from the moment the hold starts the unlock until the next lift or the unlock's end; on
     * a lift it decides whether the hold length is judged at all.
     */
    private boolean unlockAnimationStarted;
    /**
     * Posted 500 ms after each press and removed on every lift, so it runs only for a hold that
     * lasts that long.
     */
    private Runnable touchDownTimeRunnable;

    public LockScreenManager(Activity activity, LockScreenLayout lockScreenLayout, ConstraintLayout lockScreenDetailsBackground, LockScreenDetailsLayout lockScreenDetailsLayout) {

        this.activity = activity;
        this.txtViewHoldToUnlock = lockScreenLayout.txtViewUnlock;
        // The words lie over the lock screen's layer, so they take the hold themselves.
        txtViewHoldToUnlock.setOnTouchListener(unlockTouchListener);
        this.imgViewHoldToUnlock = lockScreenLayout.imgViewUnlock;
        this.imgViewHoldToUnlockBackground = lockScreenLayout.imgViewHoldToUnlockBackground;
        this.imgViewLockScreenFullBackground = lockScreenDetailsBackground;
        // Text colours come from the skin once here; updateLockScreen later sets only texts and
        // images.
        setupDetailsSkin(lockScreenDetailsLayout);

        // Must run before any lock animation, since startHoldToUnLockImageAnimation scales to
        // screenWidth.
        initScreenSizes();

        // Handler() binds to the looper of the constructing thread, so the runnable runs on that
        // thread; constructing on a thread without a looper throws.
        touchDownTimeHandler = new Handler();
        touchDownTimeRunnable = new Runnable() {
            @Override
            public void run() {
                // Marks that this unlock's end should detach the layer's touch listener.
                removeTouchListenerAfterFinish = true;
                startUnlockAnimation();
            }
        };
    }

    private void initScreenSizes() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The cast truncates: a density of 2.625 gives 2, so a 1080-pixel-wide screen gives
        // screenWidth 540; a density of 3 gives 360.
        int densityDpi = (int) (metrics.density);
        // Avoid dividing by zero when the density is below 1.
        if (densityDpi < 1)
            densityDpi = 1;

        screenWidth = metrics.widthPixels / densityDpi;
        screenHeight = metrics.heightPixels / densityDpi;

    }

    /**
     * Gives the five detail texts the skin's lock text colour; the background image and progress
     * views keep their own look.
     */
    private void setupDetailsSkin(LockScreenDetailsLayout details) {
        int textColor = RunningApp.getApp().getSkinData().getLockAnimationTextColor();
        details.txtViewLockScreenWorkoutType.setTextColor(textColor);
        details.txtViewLockScreenWorkoutNumber.setTextColor(textColor);
        details.txtViewLockScreenWorkoutTime.setTextColor(textColor);
        details.txtViewLockScreenElapsedTime.setTextColor(textColor);
        details.txtViewLockScreenRemainedTime.setTextColor(textColor);
    }

    /**
     * Shows the task, the task count and the times of the running workout on the lock screen;
     * the background follows the task type.
     */
    public void updateLockScreen(LockScreenDetailsLayout details, String taskName, String workoutNumber, String taskType,
                                 String elapsedTime, String remainedTime, String workoutTime) {
        // The shown type text is derived from taskName while the background is chosen by taskType;
        // the other values are shown as given.
        details.txtViewLockScreenWorkoutType.setText(WorkoutUtils.getWorkoutType(taskName));
        details.txtViewLockScreenWorkoutNumber.setText(workoutNumber);
        details.imgViewLockScreenWorkoutBackground.setImageResource(WorkoutUtils.getWorkoutBlurredBackgroundDrawable(taskType));
        details.txtViewLockScreenElapsedTime.setText(elapsedTime);
        details.txtViewLockScreenRemainedTime.setText(remainedTime);
        details.txtViewLockScreenWorkoutTime.setText(workoutTime);
    }

    /**
     * Clears the workout details, the progress and its task strips.
     */
    public void resetLockScreen(LockScreenDetailsLayout details) {
        details.txtViewLockScreenWorkoutType.setText("");
        details.txtViewLockScreenWorkoutNumber.setText("");
        // Resets to the warm-up blurred image rather than to no image.
        details.imgViewLockScreenWorkoutBackground.setImageResource(R.drawable.bg_warmup_blurred);
        details.txtViewLockScreenElapsedTime.setText("");
        details.txtViewLockScreenRemainedTime.setText("");
        details.txtViewLockScreenWorkoutTime.setText("");
        details.progressBarLockScreenWorkout.setProgress(0);
        details.layoutLockScreenProgressViewHelper.removeAllViews();
    }

    /**
     * Adds one task strip to the progress bar; null removes them all.
     */
    public void updateProgressLayoutHelper(LockScreenDetailsLayout details, View taskView) {
        if (taskView == null) {
            details.layoutLockScreenProgressViewHelper.removeAllViews();
        } else {
            details.layoutLockScreenProgressViewHelper.addView(taskView);
        }
    }

    public void setProgressBarMaxValue(LockScreenDetailsLayout details, int maxValue) {
        // Values passed to updateProgressValue are drawn against this maximum, so set it before
        // feeding progress.
        details.progressBarLockScreenWorkout.setMax(maxValue);
    }

    public void updateProgressValue(LockScreenDetailsLayout details, int progress) {
        details.progressBarLockScreenWorkout.setProgress(progress);
    }

    /**
     * Closed lock in white when locked, open lock in the pink colour otherwise; does nothing if
     * the icon view is null.
     */
    public void setupLockIcon(boolean lock) {
        if (imgViewHoldToUnlock != null) {
            imgViewHoldToUnlock.setImageResource(lock ? R.drawable.ic_lock_closed : R.drawable.ic_unlock_2);
            imgViewHoldToUnlock.setColorFilter(lock ? Color.WHITE : ContextCompat.getColor(activity,R.color.colorPink));
        }
    }

    public void showHideUnlockImage(int visibility) {
        imgViewHoldToUnlock.setVisibility(visibility);
    }

    public void startLockScreenAnimation() {
        if (!isLockScreenAnimationStarted) {
            isLockScreenAnimationStarted = true;
            // The hold background and the layer animate together over the same 400 ms.
            startHoldToUnLockImageAnimation(true);
            startVerticalScaleAnimation(true);
        }
    }

    private void startUnlockAnimation() {
        // Lets the next lift judge this unlock by how long the finger was held.
        unlockAnimationStarted = true;
        startHoldToUnLockImageAnimation(false);
        startVerticalScaleAnimation(false);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void startVerticalScaleAnimation(final boolean lock) {
        // Unlock collapses the layer to scaleY 0 towards its bottom edge. Lock grows it from there
        // to its full height; a hidden layer starts from 0.
        int scale = 0;
        imgViewLockScreenFullBackground.setPivotY(imgViewLockScreenFullBackground.getHeight());
        if (lock) {
            scale = 1;
            if (imgViewLockScreenFullBackground.getVisibility() != View.VISIBLE) {
                imgViewLockScreenFullBackground.setScaleY(0);
            }
            imgViewLockScreenFullBackground.setVisibility(View.VISIBLE);
            // From now on a hold anywhere on the layer drives the unlock through the same listener
            // as the text.
            imgViewLockScreenFullBackground.setOnTouchListener(unlockTouchListener);
        }

        // animate() reuses this view's ViewPropertyAnimator, and a new scaleY animation takes over
        // from a running one, which is how a lift during the unlock turns the layer back.
        ViewPropertyAnimator animator = imgViewLockScreenFullBackground.animate().scaleY(scale).setInterpolator(new LinearInterpolator()).setDuration(lock ? IMAGE_LOCK_ANIMATION_DURATION : UNLOCK_ANIMATION_DURATION);
        if (!lock) {
            // A finished unlock hides the layer, so it no longer takes the touches of the screen
            // below; an unlock cut short by a new lock does not run this.
            animator.withEndAction(() -> imgViewLockScreenFullBackground.setVisibility(View.INVISIBLE));
        }
    }


    /**
     * One listener instance serves both the hold text and the layer, so downTime is shared by
     * presses on either view.
     */
    private View.OnTouchListener unlockTouchListener = new View.OnTouchListener() {
        private long downTime = 0;
        private long duration;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Consuming the press lets this view receive the matching lift.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downTime = event.getEventTime();


                touchDownTimeHandler.postDelayed(touchDownTimeRunnable, 500);

                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {

                // Hold length from press to lift, both on the event clock.
                duration = event.getEventTime() - downTime;
                downTime = 0;
                // Set even for a short tap; nothing reads it until an unlock animation ends.
                removeTouchListenerAfterFinish = true;
                // A lift before 500 ms cancels the unlock before it starts, and the method then
                // returns true without animating.
                touchDownTimeHandler.removeCallbacks(touchDownTimeRunnable);
                if (unlockAnimationStarted) {
                    unlockAnimationStarted = false;
                    // The threshold counts from the press, while the unlock starts 500 ms in.
                    // Example: lifting at 1800 ms, 1300 ms into the unlock, replays both lock
                    // animations; lifting at 2600 ms only clears legacy view animations and leaves
                    // the property animations as they are.
                    if (duration > UNLOCK_ANIMATION_DURATION + 350) {
                        imgViewLockScreenFullBackground.clearAnimation();
                        imgViewHoldToUnlockBackground.clearAnimation();


                    } else {
                        startVerticalScaleAnimation(true);
                        startHoldToUnLockImageAnimation(true);
                    }


                    // Returning false leaves the lift to the view's own touch handling.
                    return false;
                }
                return true;
            }


            // Moves and other actions are consumed without changing any state.
            return true;
        }
    };


    /**
     * Animates the hold background's scaleX, up to screenWidth in 400 ms to lock or back to 1 over
     * UNLOCK_ANIMATION_DURATION to unlock, and swaps icon, text and colours at the start and end.
     */
    private void startHoldToUnLockImageAnimation(final boolean lock) {

        int scale = 1;

        if (lock) {
            scale = screenWidth;
        }

        imgViewHoldToUnlockBackground.animate().scaleX(scale).setInterpolator(new LinearInterpolator()).setDuration(lock ? IMAGE_LOCK_ANIMATION_DURATION : UNLOCK_ANIMATION_DURATION).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The hold background shows the skin colour only while it animates; the end sets
                // it back to transparent.
                imgViewHoldToUnlockBackground.setBackgroundColor(RunningApp.getApp().getSkinData().getLockAnimationBackgroundColor());

                if (lock) {
                    setupLockIcon(true);
                } else {
                    // The text hides as soon as the unlock starts and returns only when a lock
                    // animation ends.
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
                    // Only the end of an unlock lets startLockScreenAnimation run again.
                    isLockScreenAnimationStarted = false;
                    // After a hold-driven unlock the layer stops taking touches until the next
                    // lock attaches the listener in startVerticalScaleAnimation.
                    if (removeTouchListenerAfterFinish) {
                        removeTouchListenerAfterFinish = false;
                        imgViewLockScreenFullBackground.setOnTouchListener(null);
                        unlockAnimationStarted = false;
                    }
                    setupLockIcon(false);
                }
                // Runs after the branches above, so a finished lock tints the icon with the skin
                // text colour instead of the white set when it started.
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
