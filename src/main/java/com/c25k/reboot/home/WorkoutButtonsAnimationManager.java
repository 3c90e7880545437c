package com.c25k.reboot.home;

import android.app.Activity;
import android.view.View;

import com.c25k.reboot.workout.WorkoutProgressLayout;

/**
 * Shows and hides the end-workout button beside the pause/resume button. A paused workout
 * (resume offered) expands the pair, so the workout can be ended; a running one collapses it to
 * the pause button alone.
 */
public class WorkoutButtonsAnimationManager {

    public static void startExpandAnimation(Activity activity, WorkoutProgressLayout workoutProgressLayout) {
        long duration = getDuration(activity);
        showView(workoutProgressLayout.viewSeparatorForWorkoutButtons, duration);
        showView(workoutProgressLayout.workoutEnd, duration);
    }

    public static void startCollapseAnimation(Activity activity, WorkoutProgressLayout workoutProgressLayout) {
        long duration = getDuration(activity);
        hideView(workoutProgressLayout.viewSeparatorForWorkoutButtons, duration);
        hideView(workoutProgressLayout.workoutEnd, duration);
    }

    private static long getDuration(Activity activity) {
        return activity.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    /**
     * Slides the view in from its right edge while fading it in.
     */
    private static void showView(final View view, long duration) {
        view.animate().cancel();
        if (view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0f);
            view.setTranslationX(view.getWidth());
            view.setVisibility(View.VISIBLE);
        }
        view.animate().alpha(1f).translationX(0f).setDuration(duration).withEndAction(null).start();
    }

    /**
     * Slides the view out to its right edge while fading it out, then removes it from the layout.
     */
    private static void hideView(final View view, long duration) {
        view.animate().cancel();
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.animate().alpha(0f).translationX(view.getWidth()).setDuration(duration)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.GONE);
                        view.setAlpha(1f);
                        view.setTranslationX(0f);
                    }
                }).start();
    }
}
