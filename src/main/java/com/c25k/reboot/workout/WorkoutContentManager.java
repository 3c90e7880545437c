/*
 * Static helpers that apply text, skin colours and visibility to the view holders of the workout
 * screen: the start card, live progress, description, toolbar, lock-screen progress strip and
 * congratulations screen. Skin colours are read from the app's current skin data on each call, so
 * callers re-run the setup or skin methods to repaint after a skin change. Progress strips are
 * rebuilt from the exercise's tasks, with each segment's width set by that task's share of the
 * workout time outside warmup and cooldown. The class keeps no state; it reads and changes only
 * the layouts passed in and the shared preferences it queries.
 */
package com.c25k.reboot.workout;

import android.animation.Animator;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;

import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.database.models.Exercise;
import com.c25k.reboot.database.models.Task;
import com.c25k.reboot.lockScreen.LockScreenDetailsLayout;
import com.c25k.reboot.lockScreen.LockScreenManager;
import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.c25k.reboot.utils.URLSpanNoUnderline;
import com.c25k.reboot.utils.Utils;
import com.c25k.reboot.workout.CongratulationsLayout;
import com.c25k.reboot.workout.StartWorkoutLayout;
import com.c25k.reboot.workout.ToolbarLayout;
import com.c25k.reboot.workout.WorkoutDescriptionLayout;
import com.c25k.reboot.workout.WorkoutDetailsTimeLayout;
import com.c25k.reboot.workout.WorkoutProgressLayout;

public class WorkoutContentManager {

    /**
     * Log tag for the animation-listener messages written by showCompletedWorkoutDetailsLayout.
     */
    private static final String TAG = "WorkoutContentManager";

    /**
     * Fills both congratulation texts by inserting a second resource string into a formatted
     * resource string, and wires the caller's listener to the start-next-app text.
     */
    public static void setupCongratulationsLayout(CongratulationsLayout congratulationsLayout, View.OnClickListener onClickListener) {
        String timeMessage = RunningApp.getApp().getString(R.string.finished_workout_length);
        congratulationsLayout.txtViewFinishedWorkout.setText(RunningApp.getApp().getString(R.string.text_finishing_the_whole_workout, timeMessage));
        String nextAppName = RunningApp.getApp().getString(R.string.next_app_name);
        congratulationsLayout.txtViewStartNextApp.setText(RunningApp.getApp().getString(R.string.text_start_next_app_now, nextAppName));

        congratulationsLayout.txtViewStartNextApp.setOnClickListener(onClickListener);
    }

    /**
     * Repaints the congratulations screen with the current skin's text, background and button
     * colours.
     */
    public static void updateViewSkin(CongratulationsLayout congratulationsLayout, ConstraintLayout rootLayout) {
        congratulationsLayout.txtViewFinishedWorkout.setTextColor(RunningApp.getApp().getSkinData().getTextColor());
        congratulationsLayout.txtViewMadeIt.setTextColor(RunningApp.getApp().getSkinData().getTextColor());
        rootLayout.setBackgroundColor(RunningApp.getApp().getSkinData().getBackgroundColor());
        congratulationsLayout.txtViewStartNextApp.setBackgroundColor(RunningApp.getApp().getSkinData().getButtonColor());
    }

    /**
     * Applies skin colours to the start card and its completed-workout details, and sets the fixed
     * start background image.
     */
    public static void setupWorkoutStartLayout(StartWorkoutLayout startWorkoutLayout) {
        startWorkoutLayout.constraintLayoutCompletedWorkoutDetails.setBackgroundColor(RunningApp.getApp().getSkinData().getBackgroundColor());
        startWorkoutLayout.btnStartWorkout.setBackgroundColor(RunningApp.getApp().getSkinData().getButtonColor());
        startWorkoutLayout.imgViewWorkoutBackground.setBackgroundResource(R.drawable.bg_workout_start);

        startWorkoutLayout.txtViewCompletedOn.setTextColor(RunningApp.getApp().getSkinData().getTextColor());
        startWorkoutLayout.txtViewNoMotionDetected.setTextColor(RunningApp.getApp().getSkinData().getTextColor());
        startWorkoutLayout.txtViewCompletedCalories.setTextColor(RunningApp.getApp().getSkinData().getTextColor());
        startWorkoutLayout.txtViewCompletedDistance.setTextColor(RunningApp.getApp().getSkinData().getTextColor());
    }

    /**
     * Chooses what the start card shows for an exercise; only an isFinished value of exactly 1
     * counts as finished, and any other value slides the details panel away.
     */
    public static void setupCompletedWorkoutLayout(StartWorkoutLayout startWorkoutLayout, Exercise exercise) {
        if (exercise.getIsFinished() == 1) {
            showCompletedWorkoutDetailsLayout(startWorkoutLayout);
            startWorkoutLayout.txtViewCompletedOn.setText(RunningApp.getApp().getString(R.string.text_completed_on, WorkoutUtils.formatCompletionDate(exercise.getCompletionDate())));

            // Calories and distance are shown only in the pro build or when this exercise is
            // unlocked; otherwise the whole stats area is hidden.
            if (Utils.isProVersionOfTheApp() || exercise.getIsUnlocked() == 1) {
                // Zero steps means no motion was recorded, so the message replaces the stats;
                // INVISIBLE keeps the stats group's space so the card's layout does not shift.
                if (exercise.getSteps() == 0) {
                    startWorkoutLayout.groupCompletedWorkoutCaloriesAndDistance.setVisibility(View.INVISIBLE);
                    startWorkoutLayout.txtViewNoMotionDetected.setVisibility(View.VISIBLE);
                    startWorkoutLayout.viewSeparator.setVisibility(View.VISIBLE);
                } else {
                    startWorkoutLayout.groupCompletedWorkoutCaloriesAndDistance.setVisibility(View.VISIBLE);
                    startWorkoutLayout.viewSeparator.setVisibility(View.VISIBLE);
                    startWorkoutLayout.txtViewNoMotionDetected.setVisibility(View.GONE);
                    startWorkoutLayout.txtViewCompletedCalories.setText(RunningApp.getApp().getString(R.string.text_completed_calories, WorkoutUtils.getFormattedCalories(exercise.getSteps())));
                    // The distance string takes a second format argument, which is filled with an
                    // empty string here.
                    startWorkoutLayout.txtViewCompletedDistance.setText(RunningApp.getApp().getString(R.string.text_completed_distance, WorkoutUtils.getWorkoutDistance(exercise.getSteps()), ""));
                }
            } else {
                // GONE, not INVISIBLE, so the locked card collapses with no empty stats area or
                // separator.
                startWorkoutLayout.groupCompletedWorkoutCaloriesAndDistance.setVisibility(View.GONE);
                startWorkoutLayout.viewSeparator.setVisibility(View.GONE);
                startWorkoutLayout.txtViewNoMotionDetected.setVisibility(View.GONE);
            }
        } else {
            hideCompletedWorkoutDetailsLayout(startWorkoutLayout);
        }
    }

    /**
     * Slides the details panel down by its own measured height over 500 ms; it depends on the
     * panel having been measured, since getMeasuredHeight is 0 before the first layout pass.
     */
    public static void hideCompletedWorkoutDetailsLayout(StartWorkoutLayout startWorkoutLayout) {
        startWorkoutLayout.constraintLayoutCompletedWorkoutDetails.setPivotY(0);
        startWorkoutLayout.constraintLayoutCompletedWorkoutDetails.animate().translationY(startWorkoutLayout.constraintLayoutCompletedWorkoutDetails.getMeasuredHeight()).setDuration(500);
    }

    private static void showCompletedWorkoutDetailsLayout(StartWorkoutLayout startWorkoutLayout) {
        startWorkoutLayout.constraintLayoutCompletedWorkoutDetails.setPivotY(0);
        // Slides the panel back to its resting position; visibility is set in onAnimationStart so
        // the panel becomes visible as the slide begins.
        startWorkoutLayout.constraintLayoutCompletedWorkoutDetails.animate().translationY(0).setDuration(500).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                startWorkoutLayout.constraintLayoutCompletedWorkoutDetails.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LogService.log(TAG, "onAnimationEnd() called with: animator = [" + animation + "]");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                LogService.log(TAG, "onAnimationCancel() called with: animator = [" + animation + "]");

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                LogService.log(TAG, "onAnimationRepeat() called with: animator = [" + animation + "]");

            }
        });
    }

    /**
     * Returns the measured height of the workout background image so a tips overlay can match it;
     * like any measured size it is 0 until layout has run.
     */
    public static int getHeightForTipsOverlay(WorkoutProgressLayout workoutProgressLayout) {
        return workoutProgressLayout.workoutBackground.getMeasuredHeight();
    }

    public static void setupWorkoutProgressLayout(WorkoutProgressLayout workoutProgressLayout) {
        workoutProgressLayout.txtViewElapsed.setTextColor(RunningApp.getApp().getSkinData().getTextColor());
        workoutProgressLayout.txtViewRemain.setTextColor(RunningApp.getApp().getSkinData().getTextColor());
        // The pause/resume button gets the normal button colour while its label is the pause text
        // (workout running) and the dark colour otherwise, so callers must set the label before
        // this runs.
        workoutProgressLayout.workoutPauseResume.setBackgroundColor(workoutProgressLayout.workoutPauseResume.getText().equals(RunningApp.getApp().getString(R.string.text_pause)) ?
                RunningApp.getApp().getSkinData().getButtonColor() : RunningApp.getApp().getSkinData().getButtonDarkColor());
        workoutProgressLayout.workoutEnd.setBackgroundColor(RunningApp.getApp().getSkinData().getButtonDarkColor());
    }

    /**
     * Gives all four progress controls one shared background colour chosen by the caller.
     */
    public static void setupWorkoutProgressButtons(WorkoutProgressLayout workoutProgressLayout, int color) {
        workoutProgressLayout.workoutPauseResume.setBackgroundColor(color);
        workoutProgressLayout.workoutEnd.setBackgroundColor(color);
        workoutProgressLayout.imgViewNextExercise.setBackgroundColor(color);
        workoutProgressLayout.imgViewPreviousExercise.setBackgroundColor(color);
    }

    /**
     * Skins the live progress screen, including a progress drawable loaded from the skin's
     * resource id, and the time and number texts of the details block.
     */
    public static void setupWorkoutProgressSkin(WorkoutProgressLayout workoutProgressLayout,
                                                ConstraintLayout rootLayout, WorkoutDetailsTimeLayout workoutDetailsTimeLayout) {
        workoutProgressLayout.workoutElapsedTime.setTextColor(RunningApp.getApp().getSkinData().getTextColor());
        workoutProgressLayout.workoutRemainedTime.setTextColor(RunningApp.getApp().getSkinData().getTextColor());

        rootLayout.setBackgroundColor(RunningApp.getApp().getSkinData().getBackgroundColor());
        workoutProgressLayout.progressBarWorkout.setProgressDrawable(ContextCompat.getDrawable(RunningApp.getApp(), RunningApp.getApp().getSkinData().getProgressBarSkinResource()));

        workoutDetailsTimeLayout.txtWorkoutNumber.setTextColor(RunningApp.getApp().getSkinData().getTextColor());
        workoutDetailsTimeLayout.txtWorkoutTime.setTextColor(RunningApp.getApp().getSkinData().getTextColor());
    }

    /**
     * Writes one tick of workout data; the type string is passed through
     * WorkoutUtils.getWorkoutType before display, and the background is an image resource id.
     */
    public static void updateViewBasedOnWorkoutData(WorkoutProgressLayout workoutProgressLayout, String workoutType, String elapsedTime,
                                                    String remainedTime, int backgroundImage) {
        workoutProgressLayout.workoutType.setText(WorkoutUtils.getWorkoutType(workoutType));
        workoutProgressLayout.workoutElapsedTime.setText(elapsedTime);
        workoutProgressLayout.workoutRemainedTime.setText(remainedTime);
        workoutProgressLayout.workoutBackground.setImageResource(backgroundImage);
    }


    /**
     * Only the TIME mode updates the exercise count; CALORIES and DISTANCE change just the main
     * text and leave the number as it was. An unknown mode matches no case and changes nothing.
     */
    public static void updateWorkoutDataByCurrentViewType(WorkoutDetailsTimeLayout workoutDetailsTimeLayout, int workoutDataType, String exerciseCount,
                                                          String exerciseTime, double steps) {
        switch (workoutDataType) {
            case WorkoutUtils.WorkoutDataType.CALORIES:
                workoutDetailsTimeLayout.txtWorkoutTime.setText(WorkoutUtils.getFormattedCalories(steps));
                break;
            case WorkoutUtils.WorkoutDataType.DISTANCE:
                workoutDetailsTimeLayout.txtWorkoutTime.setText(WorkoutUtils.getWorkoutDistance(steps));
                break;
            case WorkoutUtils.WorkoutDataType.TIME:
                workoutDetailsTimeLayout.txtWorkoutNumber.setText(exerciseCount);
                workoutDetailsTimeLayout.txtWorkoutTime.setText(exerciseTime);
                break;
        }
    }

    public static void updateWorkoutDescriptionSkin(WorkoutDescriptionLayout workoutDescriptionLayout) {
        workoutDescriptionLayout.workoutDuration.setTextColor(RunningApp.getApp().getSkinData().getTextColor());
        workoutDescriptionLayout.workoutDescription.setTextColor(RunningApp.getApp().getSkinData().getTextColor());
    }

    /**
     * Shows the description block and fills it with the exercise's duration and its HTML
     * description.
     */
    public static void updateWorkoutDescriptionData(WorkoutDescriptionLayout workoutDescriptionLayout,
                                                    ConstraintLayout rootLayout,
                                                    Exercise exercise) {
        rootLayout.setVisibility(View.VISIBLE);

        // Splits total seconds into minutes and seconds, e.g. 1830 s gives 30 min 30 s and takes
        // the with-seconds string, while 1800 s gives 30 and 0 and takes the minutes-only string.
        int time = WorkoutUtils.getWorkoutDurationInSeconds(exercise);
        int minutes = time / 60;
        int seconds = time % 60;

        String duration;
        if (seconds > 0) {
            duration = RunningApp.getApp().getString(R.string.text_workout_duration_with_seconds, String.valueOf(minutes), String.valueOf(seconds));
        } else {
            duration = RunningApp.getApp().getString(R.string.text_workout_duration, String.valueOf(minutes));
        }
        workoutDescriptionLayout.workoutDuration.setText(duration);

        String description = exercise.getDescription();

        //check if description contains Click here and then replace it with google play.
        description = formatDescription(description);

        // Html.fromHtml with a mode flag exists only from API 24 (N); older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            workoutDescriptionLayout.workoutDescription.setText(Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY));
        } else {
            workoutDescriptionLayout.workoutDescription.setText(Html.fromHtml(description));
        }

        // Must run after setText, because it rebuilds the spans of the text already in the view;
        // the movement method then makes the links tappable.
        stripUnderlines(workoutDescriptionLayout.workoutDescription);
        workoutDescriptionLayout.workoutDescription.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * If the localized click-here phrase appears in any letter case, its exact-case occurrences
     * are wrapped in a bold link to a store page.
     */
    private static String formatDescription(String description) {
        if (description.toLowerCase().contains(RunningApp.getApp().getString(R.string.text_click_here).toLowerCase())) {
            String imageHtml = "<a href=\"https://play.google.com/store/apps/details?id=com.c10kforpink2&hl=en\"><b>" + RunningApp.getApp().getString(R.string.text_click_here) + "</b></a>";
            description = description.replace(RunningApp.getApp().getString(R.string.text_click_here), imageHtml);
        }
        return description;
    }

    /**
     * Rebuilds every URL span over the same range and with the same URL as a URLSpanNoUnderline,
     * so links keep working while taking that class's styling.
     */
    private static void stripUnderlines(TextView textView) {
        Spannable s = new SpannableString(textView.getText());
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            s.setSpan(span, start, end, 0);
        }
        // Colour spans from the HTML are removed so the description keeps the text colour set by
        // updateWorkoutDescriptionSkin.
        ForegroundColorSpan[] colorSpans = s.getSpans(0, s.length(), ForegroundColorSpan.class);
        for (ForegroundColorSpan span : colorSpans) {
            s.removeSpan(span);
        }
        textView.setText(s);
        // A transparent highlight stops a coloured box from flashing over a link when it is
        // tapped.
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Shows the menu and music icons and tints the toolbar and its icons from the current skin.
     */
    public static void setupToolbar(ToolbarLayout toolbarLayout) {
        toolbarLayout.imgViewMenu.setVisibility(View.VISIBLE);
        toolbarLayout.imgViewMusic.setVisibility(View.VISIBLE);

        toolbarLayout.imgViewMenu.setIconColor(RunningApp.getApp().getSkinData().getIconColor());
        toolbarLayout.imgViewMusic.setIconColor(RunningApp.getApp().getSkinData().getIconColor());
        toolbarLayout.imgViewSkin.setImageResource(RunningApp.getApp().getSkinData().getImageResource());
        toolbarLayout.imgViewSkin.setIconColor(RunningApp.getApp().getSkinData().getIconColor());
        toolbarLayout.toolbar.setBackgroundColor(RunningApp.getApp().getSkinData().getToolbarColor());
    }

    /**
     * The menu badge shows the count only when the show_alerts preference is on (default off) and
     * the count is above 0; null clears the badge.
     */
    public static void updateToolbarAlert(ToolbarLayout toolbarLayout, int alertsCount) {
        String alerts;
        if (SharedPreferencesUtils.getInstance().get("show_alerts", false) && alertsCount > 0) {
            alerts = String.valueOf(alertsCount);
        } else {
            alerts = null;
        }
        toolbarLayout.imgViewMenu.setBadgeAlertText(alerts);

        String music;
        // The music badge reads 1 while zen_music_red_alert is true, which is also the default
        // before the preference is ever written.
        if (SharedPreferencesUtils.getInstance().get("zen_music_red_alert", true)){
            music = String.valueOf(1);
        }else{
            music = null;
        }
        toolbarLayout.imgViewMusic.setBadgeAlertText(music);

    }

    /**
     * Only clears the music badge once zen_music_red_alert has been set to false; while it is true
     * or unset, the badge is left as it is.
     */
    public static void clearToolbarBadgeAlert(ToolbarLayout toolbarLayout) {
        if (!SharedPreferencesUtils.getInstance().get("zen_music_red_alert", true)){
            toolbarLayout.imgViewMusic.setBadgeAlertText(null);
        }
    }

    /**
     * Rebuilds the segmented progress strips for the lock screen and the in-app screen from the
     * exercise's tasks, laid out across workoutLayoutWidth pixels.
     */
    public static void updateProgressData(LockScreenManager lockScreenManager, LockScreenDetailsLayout lockScreenDetailsLayout,
                                          WorkoutProgressLayout workoutProgressLayout, Exercise exercise, int workoutLayoutWidth) {
        // A null view is passed before any segment is built, in step with removeAllViews on the
        // in-app strip just below.
        lockScreenManager.updateProgressLayoutHelper(lockScreenDetailsLayout, null);
        workoutProgressLayout.layoutProgressViewHelper.removeAllViews();
        View view;
        boolean whiteColorViewTurn = true;
        int workoutLengthInSecondsExceptWarmupAndCooldown = WorkoutUtils.getWorkoutDurationInSecondsExceptWarmupAndCooldown(exercise);
        for (Task task : exercise.getTask()) {
            // Warmup, cooldown and unnamed tasks get no segment, matching the total that the
            // widths are divided by.
            if (!TextUtils.isEmpty(task.getName()) && !task.getName().equals("warmup") &&
                    !task.getName().equals("cooldown")) {
                view = prepareView(task, workoutLayoutWidth, workoutLengthInSecondsExceptWarmupAndCooldown, whiteColorViewTurn);
                // Each strip gets its own View, because an Android view can belong to only one
                // parent.
                View workoutDetailsView = prepareView(task, workoutLayoutWidth, workoutLengthInSecondsExceptWarmupAndCooldown, whiteColorViewTurn);
                // Segments alternate: one coloured, the next left with no background, so
                // neighbouring tasks can be told apart.
                whiteColorViewTurn = !whiteColorViewTurn;
                lockScreenManager.updateProgressLayoutHelper(lockScreenDetailsLayout, view);
                workoutProgressLayout.layoutProgressViewHelper.addView(workoutDetailsView);
            }
        }
    }

    /**
     * Creates one segment view whose height fills its parent and whose width is proportional to
     * the task's duration.
     */
    private static View prepareView(Task task, int workoutLayoutWidth, int workoutLengthInSecondsExceptWarmupAndCooldown, boolean whiteColorViewTurn) {
        View view = new View(RunningApp.getApp());

        // Integer maths, e.g. a 1000 px strip, a 90 s task and an 1800 s total give 1000 * 90 /
        // 1800 = 50 px; the result is rounded down, so the segments can add up to a few pixels
        // less than the full width.
        int viewWidth = (workoutLayoutWidth * task.getDuration()) / workoutLengthInSecondsExceptWarmupAndCooldown;
        view.setLayoutParams(new LinearLayout.LayoutParams(viewWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        // Only segments on the coloured turn get the light progress colour; the others have no
        // background and show what is behind them.
        if (whiteColorViewTurn) {
            view.setBackgroundColor(ContextCompat.getColor(RunningApp.getApp(), R.color.color_light_progress_line));
        }
        return view;
    }
}
