package com.c25k.reboot.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Animations of the home screen when a workout starts or ends: the exercise description fades and
 * the exercise list folds away or opens again.
 */
public class WorkoutAnimationUtils {

    private static final long ANIMATION_DURATION_MS = 300;

    public static void setupFadeAnimationForDescriptionView(boolean isShown, ConstraintLayout descriptionView) {
        if (descriptionView == null) {
            return;
        }
        descriptionView.animate().cancel();
        if (isShown) {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.animate().alpha(1f).setDuration(ANIMATION_DURATION_MS).withEndAction(null).start();
        } else {
            descriptionView.animate().alpha(0f).setDuration(ANIMATION_DURATION_MS)
                    .withEndAction(() -> descriptionView.setVisibility(View.INVISIBLE)).start();
        }
    }

    /**
     * Folds the list to 0 or opens it to height (px). The list's own height setting is kept while
     * it is folded and given back once it is open again.
     */
    public static void setupValueAnimationForListOfWorkouts(boolean isShown, int height, RecyclerView listOfWorkouts) {
        if (listOfWorkouts == null || listOfWorkouts.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams params = listOfWorkouts.getLayoutParams();
        if (!isShown && !(listOfWorkouts.getTag() instanceof Integer)) {
            listOfWorkouts.setTag(params.height);
        }
        int startHeight = listOfWorkouts.getMeasuredHeight();
        int targetHeight = isShown ? height : 0;
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, targetHeight);
        animator.setDuration(isShown && height <= 0 ? 0 : ANIMATION_DURATION_MS);
        animator.addUpdateListener(animation -> {
            params.height = (int) animation.getAnimatedValue();
            listOfWorkouts.setLayoutParams(params);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isShown && listOfWorkouts.getTag() instanceof Integer) {
                    params.height = (Integer) listOfWorkouts.getTag();
                    listOfWorkouts.setTag(null);
                    listOfWorkouts.setLayoutParams(params);
                }
            }
        });
        animator.start();
    }
}
