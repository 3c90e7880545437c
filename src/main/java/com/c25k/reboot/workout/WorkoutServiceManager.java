/*
 * Connects the screen to the workout service. startWorkoutService starts WorkoutService and
 * registers a receiver for "WORKOUT_SERVICE" broadcasts, whose ARGS_UPDATE_TYPE extra decides how
 * the other extras are read. Commands go back to the service as WorkoutUpdateEvent posts on the
 * default EventBus. Updates reach the screen through the WorkoutUpdateManager given to init, and
 * sessions reach Google Fit through the session manager given to setGoogleFitSessionManager; both
 * live on the one shared instance, and broadcasts that arrive before they are set are dropped. It
 * also computes list scroll targets two rows away from a position.
 */
package com.c25k.reboot.workout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.database.DatabaseHelper;
import com.c25k.reboot.database.models.Exercise;
import com.c25k.reboot.googleFit.GoogleFitSessionManager;
import com.c25k.reboot.utils.LogService;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;

public class WorkoutServiceManager {

    /**
     * The first three are the ARGS_UPDATE_TYPE values the receiver switches on; ARGS_TASK_DURATION
     * is a payload key that the state-update and insert-session broadcasts both read.
     */
    public static final String ARGS_UPDATE_WORKOUT_STATE = "UPDATE_WORKOUT_STATE";
    public static final String ARGS_STEP_CHANGED = "STEP_CHANGED";
    public static final String ARGS_INSERT_SESSION = "INSERT_SESSION";
    public static final String ARGS_TASK_DURATION = "TASK_DURATION";

    /**
     * Payload keys of a state update; the receiver reads all of them with getInt except
     * ARGS_TASK_NUMBER, which it reads as a String.
     */
    public static final String ARGS_CURRENT_SECONDS = "CURRENT_SECONDS";
    public static final String ARGS_ELAPSED_SECONDS = "ELAPSED_SECONDS";
    public static final String ARGS_REMAINED_SECONDS = "REMAINED_SECONDS";
    public static final String ARGS_TASK_NUMBER = "TASK_NUMBER";
    public static final String ARGS_TASKS_FINISHED_SECONDS = "TASKS_FINISHED_SECONDS";

    public static final String ARGS_TASK_NAME = "TASK_NAME";
    public static String ARGS_EXERCISE_ID = "EXERCISE_ID";

    public static String ARGS_UPDATE_TYPE = "UPDATE_TYPE";

    public static String ARGS_WORKOUT_STATE = "WORKOUT_STATE";
    /**
     * Values of the ARGS_WORKOUT_STATE extra, matched in changeWorkoutState; any other value is
     * ignored.
     */
    public static final String ARGS_WORKOUT_STATE_RESUME = "STATE_RESUME";
    public static final String ARGS_WORKOUT_STATE_PAUSE = "STATE_PAUSE";
    public static final String ARGS_WORKOUT_STATE_END = "STATE_END";
    public static final String ARGS_WORKOUT_STATE_MANUALLY_FINISH = "MANUALLY_FINISH";
    public static String ARGS_STEP_NUMBER = "STEP_NUMBER";

    /**
     * ARGS_UPDATE_TYPE value whose broadcast carries ARGS_WORKOUT_STATE, ARGS_EXERCISE_ID and
     * ARGS_STEP_NUMBER.
     */
    public static final String ARGS_WORKOUT_STATE_CHANGED = "WORKOUT_STATE_CHANGED";
    private final String TAG = WorkoutServiceManager.class.getSimpleName();

    /**
     * Stays null until init is called, and the receiver skips every screen update while it is
     * null.
     */
    private WorkoutUpdateManager workoutUpdateManager;

    private static WorkoutServiceManager instance;
    private GoogleFitSessionManager googleFitSessionManager;

    private WorkoutServiceManager() {
    }

    /**
     * Synchronized so that two threads calling this at the same moment cannot each create their
     * own instance.
     */
    public synchronized static WorkoutServiceManager getInstance() {
        if (instance == null) {
            instance = new WorkoutServiceManager();
        }
        return instance;
    }

    public void init(WorkoutUpdateManager workoutUpdateManager) {
        this.workoutUpdateManager = workoutUpdateManager;
    }

    public void setGoogleFitSessionManager(GoogleFitSessionManager googleFitSessionManager) {
        this.googleFitSessionManager = googleFitSessionManager;
    }

    /**
     * When processorPosition is below newPosition, the target is two rows behind
     * processorPosition; otherwise it is two rows ahead. With totalCount 10, processorPosition 5
     * and newPosition 6 give 3, while processorPosition 5 and newPosition 4 give 7.
     */
    public int getScrollPosition(int processorPosition, int newPosition, int totalCount) {
        LogService.log("SMOOTH_SCROLL", "id " + processorPosition + "  " + newPosition);
        int scrollPosition;
        if (processorPosition < newPosition) {
            scrollPosition = getScrollBackPosition(processorPosition, totalCount);
        } else {
            scrollPosition = getScrollForwardPosition(processorPosition, totalCount);
        }
        LogService.log(TAG, "Scroll to back or forward " + processorPosition + " " + newPosition + " --> " + scrollPosition);
        return scrollPosition;
    }

    public int getScrollForwardPosition(int newPosition, int totalCount) {
        LogService.log("SMOOTH_SCROLL", "id " + newPosition);
        int scrollPosition = newPosition;
        // Positions 2 to totalCount - 2 move forward by two, so 2 becomes 4 and 8 (with totalCount
        // 10) becomes 10. Positions outside that range are returned unchanged.
        if (newPosition >= 2 && newPosition <= totalCount - 2) {
            scrollPosition = newPosition + 2;
        }
        return scrollPosition;
    }

    public int getScrollBackPosition(int newPosition, int totalCount) {
        int scrollPosition = newPosition;
        // The lower bound is strict here, so position 2 stays at 2 and position 3 becomes 1; a
        // result below zero is never produced.
        if (newPosition > 2 && newPosition <= totalCount - 2) {
            scrollPosition = newPosition - 2;
        }
        return scrollPosition;
    }


    public void pauseResumeWorkout(WorkoutUtils.WORKOUT_STATE workout_state, Context context) {
        // Starts as the pause message, so any state other than RESUME or PAUSE also sends a pause.
        int messageType = WorkoutUtils.WorkoutMsg.PAUSE_WORKOUT;
        switch (workout_state) {
            case RESUME:
                messageType = WorkoutUtils.WorkoutMsg.RESUME_WORKOUT;
                break;
            case PAUSE:
                messageType = WorkoutUtils.WorkoutMsg.PAUSE_WORKOUT;
                break;
        }
        sendWorkoutMessage(messageType, context);
    }

    /**
     * Posts the command (WorkoutUtils.WorkoutMsg) to the running WorkoutService over EventBus; a
     * command sent while no service runs reaches no one.
     */
    public void sendWorkoutMessage(int messageType, Context context) {
        EventBus.getDefault().post(new WorkoutUpdateEvent(messageType));
    }

    public void startWorkoutService(Context context, int exercise_id) {
        Intent serviceIntent = new Intent(context, WorkoutService.class);
        serviceIntent.putExtra(WorkoutService.EXTRA_VALUE_EXERCISE_ID, exercise_id);
        // From Android O an app in the background cannot start a plain service, so
        // startForegroundService is used there. That call requires the service to call
        // startForeground soon after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }

        // From API 33 a receiver registered at run time must say whether other apps may reach it;
        // the service's broadcasts come from this app only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, new IntentFilter("WORKOUT_SERVICE"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, new IntentFilter("WORKOUT_SERVICE"));
        }
    }

    public void stopWorkoutService(Context context) {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, for example when stop runs a second time after an END state. The
            // exception is only logged, so stopService below still runs.
            if (receiver != null) {
                context.unregisterReceiver(receiver);
            }
        } catch (IllegalArgumentException e) {
            LogService.log(TAG, e.getMessage());
        }
        context.stopService(new Intent(context, WorkoutService.class));

    }


    /**
     * Created along with the singleton, so the same receiver object is registered and unregistered
     * every time.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String type = extras.getString(ARGS_UPDATE_TYPE);
                LogService.log("END_WORKOUT", "ServiceManager onReceive: " + type);
                // A broadcast without a type, or with an unknown type, is ignored.
                if (!TextUtils.isEmpty(type)) {
                    switch (type) {
                        case ARGS_UPDATE_WORKOUT_STATE:
                            String taskName = extras.getString(ARGS_TASK_NAME);
                            // Bundle.getString returns null when this key holds a non-String
                            // value, so the service must put the task number as a String.
                            String taskNumber = extras.getString(ARGS_TASK_NUMBER);
                            int taskDurationInSeconds = extras.getInt(ARGS_TASK_DURATION);

                            int currentSeconds = extras.getInt(ARGS_CURRENT_SECONDS);
                            int elapsedSeconds = extras.getInt(ARGS_ELAPSED_SECONDS);
                            int remainedSeconds = extras.getInt(ARGS_REMAINED_SECONDS);
                            int tasksFinishedSeconds = extras.getInt(ARGS_TASKS_FINISHED_SECONDS);
                            if (workoutUpdateManager != null) {
                                // The three clock fields get minute-formatted strings, while
                                // progress and tasksFinished get the raw seconds.
                                workoutUpdateManager.updateWorkoutData(taskName, taskNumber, taskDurationInSeconds,
                                        WorkoutUtils.convertSecondsToMinutes(currentSeconds),
                                        WorkoutUtils.convertSecondsToMinutes(elapsedSeconds),
                                        WorkoutUtils.convertSecondsToMinutes(remainedSeconds), currentSeconds, tasksFinishedSeconds);

                            }
                            break;
                        case ARGS_WORKOUT_STATE_CHANGED:
                            String workoutState = extras.getString(ARGS_WORKOUT_STATE);
                            int exercise_id = extras.getInt(ARGS_EXERCISE_ID);
                            int step_number = extras.getInt(ARGS_STEP_NUMBER);
                            LogService.log("END_WORKOUT", "ServiceManager workout completed: " + workoutState + " " + exercise_id + " " + step_number);
                            if (!TextUtils.isEmpty(workoutState)) {
                                changeWorkoutState(workoutState, exercise_id, step_number);
                            }
                            break;

                        case ARGS_STEP_CHANGED:
                            int step = extras.getInt(ARGS_STEP_NUMBER);
                            if (workoutUpdateManager != null) {
                                workoutUpdateManager.setSteps(step);
                            }

                            break;

                        // Sends the workout to Google Fit, but only after
                        // setGoogleFitSessionManager has been called; until then the broadcast has
                        // no effect.
                        case ARGS_INSERT_SESSION:
                            int exerciseId = extras.getInt(ARGS_EXERCISE_ID);
                            String name = extras.getString(ARGS_TASK_NAME);
                            int duration = extras.getInt(ARGS_TASK_DURATION);

                            if (googleFitSessionManager != null) {
                                // A Realm instance is opened on the receiver's thread, and the
                                // finally block closes it even if the lookup or the insert throws.
                                Realm realm = Realm.getDefaultInstance();
                                try {
                                    Exercise exercise = DatabaseHelper.getExerciseById(realm, exerciseId);
                                    googleFitSessionManager.insertFitnessData(context, exercise, name, duration);
                                } finally {
                                    realm.close();
                                }
                            }
                            break;
                    }
                }
            }
        }
    };

    /**
     * Maps the state the service reports to what the control should offer next. A paused workout
     * shows a dark gray RESUME button, and a resumed one shows a pink PAUSE button.
     */
    private void changeWorkoutState(String workoutState, int exercise_id, int step_number) {
        switch (workoutState) {
            case ARGS_WORKOUT_STATE_PAUSE:
                if (workoutUpdateManager != null) {
                    workoutUpdateManager.pauseResumeWorkout(WorkoutUtils.WORKOUT_STATE.RESUME, RunningApp.getApp().getString(R.string.text_resume).toUpperCase(), ContextCompat.getColor(RunningApp.getApp(), R.color.colorDarkGray));
                }
                break;
            case ARGS_WORKOUT_STATE_RESUME:
                if (workoutUpdateManager != null) {
                    workoutUpdateManager.pauseResumeWorkout(WorkoutUtils.WORKOUT_STATE.PAUSE, RunningApp.getApp().getString(R.string.text_pause).toUpperCase(), ContextCompat.getColor(RunningApp.getApp(), R.color.colorPink));
                }
                break;
            // The end states notify the screen first and then unregister the receiver and stop the
            // service. The application context is used because no other context is available here.
            // The int step number widens to the double parameter.
            case ARGS_WORKOUT_STATE_END:
                if (workoutUpdateManager != null) {
                    workoutUpdateManager.finishWorkout(exercise_id, step_number);
                }
                stopWorkoutService(RunningApp.getApp());
                break;
            case ARGS_WORKOUT_STATE_MANUALLY_FINISH:
                if (workoutUpdateManager != null) {
                    workoutUpdateManager.manuallyFinishWorkout(exercise_id);
                }
                stopWorkoutService(RunningApp.getApp());
                break;
        }
    }

    public interface WorkoutUpdateManager {
        /**
         * @param progress     seconds left in the current task
         * @param tasksFinished seconds of the tasks before the current one, warm-up and cool-down
         *                     left out
         */
        void updateWorkoutData(String taskName, String taskNumber, int duration, String time, String completedTime, String remainedTime, int progress, int tasksFinished);

        /**
         * title and color are the label and tint for the pause/resume control, already uppercased
         * and resolved from resources.
         */
        void pauseResumeWorkout(WorkoutUtils.WORKOUT_STATE workout_state, String title, int color);

        void finishWorkout(int exerciseId, double step);

        void setSteps(double step_number);

        void manuallyFinishWorkout(int exercise_id);
    }

    /**
     * A non-static inner class, so each event holds a reference to the manager. eventType carries
     * a WorkoutUtils.WorkoutMsg value.
     */
    public class WorkoutUpdateEvent {
        int eventType;

        WorkoutUpdateEvent(int eventType) {
            this.eventType = eventType;
        }

        public int getEventType() {
            return eventType;
        }
    }


}
