/*
 * Runs a timed interval workout as a started foreground service. onStartCommand loads an Exercise
 * from Realm, sets the counters to its first task and starts a once-per-second timer; each tick is
 * posted to the main thread, counts down the current task and moves to the next one when it
 * reaches zero. Commands (next, previous, pause, resume, end, step counter) arrive as EventBus
 * events, and progress, state changes, steps and finished tasks leave as broadcasts on the
 * WORKOUT_SERVICE action. The tick and the command handlers share the task position, the three
 * second counters and the pending alert list. playAlert hands queued sounds to WorkoutAlertManager
 * according to the beep, voice and vibrate preferences, and the notification is refreshed on task
 * changes and milestones.
 */
package com.c25k.reboot.workout;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.support.annotation.Nullable;

import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.database.models.Exercise;
import com.c25k.reboot.database.models.Task;
import com.c25k.reboot.music.workout.WorkoutAlertManager;
import com.c25k.reboot.music.workout.WorkoutAlertUtils;
import com.c25k.reboot.notification.LocalNotificationManager;
import com.c25k.reboot.stepCounter.StepCounter;
import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.c25k.reboot.utils.Utils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WorkoutService extends Service implements StepCounter.StepListener {
    private static final String TAG = "WorkoutService";

    public final static String WORKOUT_SERVICE = "WORKOUT_SERVICE";
    /**
     * Step used by the next and previous commands: they jump this many seconds within a task, or
     * change task when less than that is left on the chosen side.
     */
    public static final int WORKOUT_INTERVAL_SECONDS = 1 * 60;
    /**
     * Shared by startForeground and updateNotification, so each update replaces the foreground
     * notification instead of adding a second one.
     */
    private static final int NOTIFICATION_ID = 102;
    public static String EXTRA_VALUE_EXERCISE_ID = "EXERCISE_ID";

    private Realm realm;

    private PowerManager.WakeLock wakeLock;
    private Timer timer;
    private TimerTask timerTask;

    private Exercise currentExercise;
    private Task currentTask;
    private int currentTaskPosition;
    /**
     * Seconds left in the current task, counted down by each tick; reaching zero moves to the next
     * task.
     */
    private int currentTaskSeconds;
    /**
     * elapsedSeconds and remainedSeconds change by equal and opposite amounts on every path, so
     * their sum stays the workout duration set in onStartCommand.
     */
    private int elapsedSeconds;
    private int remainedSeconds;
    /**
     * Set only by pauseExercise and cleared by startExercise; while true, the next and previous
     * commands do nothing.
     */
    private boolean isPaused = false;

    /**
     * Sound resources waiting to be played; null means nothing is pending, and playAlert hands the
     * list over and then nulls it.
     */
    private ArrayList<Integer> alerts;

    private StepCounter stepCounter;
    private int stepNumber = 0;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LogService.log(TAG, "Service onCreate() called");

        // Registering here lets onEvent receive commands for the whole life of the service;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        initSensor();
        // The partial wake lock keeps the CPU running so ticks continue with the screen off; it
        // has no timeout and is held until onDestroy releases it.
        initWakeLock();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // A stop without the finish message would otherwise leave the ticks running.
        resetTimer();
        super.onDestroy();
        LogService.log(TAG, "Service onDestroy() called");
        closeRealms();
        releaseWakeLock();

        if (Utils.isProVersionOfTheApp() && stepCounter != null)
            stepCounter.unregisterSensor();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        LogService.log(TAG, "Service onStartCommand() called");
        if (realm == null)
            initRealm();

        startStepCounter();

        // An id below zero, including the -1 default, leaves whatever exercise was loaded before
        // in place.
        if (intent != null && intent.hasExtra(EXTRA_VALUE_EXERCISE_ID)) {
            int exerciseId = intent.getIntExtra(EXTRA_VALUE_EXERCISE_ID, -1);
            if (exerciseId >= 0) {
                currentExercise = realm.where(Exercise.class).equalTo("id", exerciseId).findFirst();
                currentTaskPosition = 0;
            }
        }

        // Runs for any start command while an exercise is loaded, even one without an id, so each
        // such command restarts the workout from its first task and replaces the running timer.
        if (currentExercise != null && currentExercise.getTask().size() > 0) {
            currentTaskPosition = 0;
            currentTask = currentExercise.getTask().get(0);
            if (currentTask != null) {
                currentTaskSeconds = currentTask.getDuration();
            }
            elapsedSeconds = 0;
            remainedSeconds = WorkoutUtils.getWorkoutDurationInSeconds(currentExercise);
            buildAlerts();
            playAlert();
            startExercise();
            // Promoted to foreground only when a workout actually starts; the notification shows
            // the first task and the current step count.
            startForeground(NOTIFICATION_ID, LocalNotificationManager.getUserNotification(getApplicationContext(),
                    LocalNotificationManager.buildNotificationMessage(currentTask), getSelectedExerciseId(), stepNumber));
        }
        WorkoutAlertManager.getInstance().playMuteAlert();
        return Service.START_STICKY;
    }

    private void updateNotification(Notification notification) {
        final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Android 8.0 and later drop notifications posted to a channel that does not exist, so
            // the channel is created before each notify.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LocalNotificationManager.createChannel(notificationManager);
            }
            notificationManager.notify(NOTIFICATION_ID, notification);
        }

    }

    public void initSensor() {
        //steps counter enabled only for pro version
        if (Utils.isProVersionOfTheApp()) {
            LogService.log("SENSOR", "init");
            stepCounter = StepCounter.getInstance();
            stepCounter.init(this);
        }
    }

    private void startStepCounter() {
        //steps counter enabled only for pro version
        if (Utils.isProVersionOfTheApp()) {
            if (stepCounter == null)
                initSensor();
            // Registered on each start command, on resume and on the START_STEP_COUNTER event;
            // pauseExercise and onDestroy unregister it.
            stepCounter.registerSensor();
        }
    }

    private void initWakeLock() {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (powerManager != null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "C25KWakelockTag");
            if (wakeLock != null && !wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        }
    }

    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    private void initRealm() {
        realm = Realm.getDefaultInstance();
    }

    private void closeRealms() {
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    private void resetTimer() {
        // Both the task and the timer are cancelled and nulled, which ends the timer thread and
        // makes repeated calls harmless.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void startExercise() {
        isPaused = false;
        resetTimer();

        // Timer runs its task on a background thread, so each tick is posted to the main looper
        // and the counters and notifications change on one thread.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        startTask();
                    }
                });
            }
        };
        // With zero initial delay the first tick runs at once, so starting or resuming counts its
        // first second immediately.
        timer = new Timer();
        // tick once per second, handled on the main thread
        timer.scheduleAtFixedRate(timerTask, 0, 1 * 1000);
    }

    private void startTask() {
        // Example: with a 90 s first task in an 1800 s workout, the first tick leaves
        // currentTaskSeconds 89, elapsed 1 and remaining 1799.
        elapsedSeconds++;
        remainedSeconds--;
        currentTaskSeconds--;
        // time-left alerts are skipped for the Chinese localization
        if (!Utils.isChineseLocalization()) {
            checkIfThereIsOneMinuteLeft();
            checkIfThereIsHalfWay();
        }
        // At zero, nextExercise sees 0 − 60 ≤ 0 and advances; a milestone clip set above on the
        // same tick is then played with the next task's alerts, because buildAlerts appends to the
        // pending list.
        if (currentTaskSeconds == 0) {
            nextExercise();
        } else {
            // Otherwise alerts is non-null only when a milestone check just set it, so ticks in
            // the middle of a task play nothing.
            if (alerts != null) {
                playAlert();
            }
        }
        setWorkoutProgress();
    }

    private void checkIfThereIsOneMinuteLeft() {
        // Fires on the single tick where exactly 6 * 60 = 360 seconds remain; the notification
        // text changes even when voices are off.
        if (remainedSeconds == 6 * 60) {
            if (SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.VOICES_STATUS, true)) {
                alerts = new ArrayList<>(Collections.singletonList(R.raw.one_minute_left));
            }
            updateNotification(LocalNotificationManager.getUserNotification(getApplicationContext(),
                    RunningApp.getApp().getString(R.string.text_one_minute_left), getSelectedExerciseId(), stepNumber));
        }
    }

    private int getSelectedExerciseId() {
        return currentExercise != null ? currentExercise.getId() : -1;
    }


    private void checkIfThereIsHalfWay() {
        // Since the two counts always sum to the workout duration, they meet only when that
        // duration is even, e.g. 1800 s at 900 elapsed and 900 remaining.
        if (remainedSeconds == elapsedSeconds) {
            LogService.log(TAG, "half way");
            if (SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.VOICES_STATUS, true)) {
                alerts = new ArrayList<>(Collections.singletonList(R.raw.halfway));
            }
            updateNotification(LocalNotificationManager.getUserNotification(getApplicationContext(),
                    RunningApp.getApp().getString(R.string.text_you_are_half_way), getSelectedExerciseId(), stepNumber));
        }
    }


    private void playAlert() {
        if (alerts == null) {
            alerts = new ArrayList<>();
        }
        boolean isBeeps = SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.BEEPS_STATUS, true);
        boolean isVoices = SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.VOICES_STATUS, true);
        // With both enabled and task alerts [a, b], the beep is put first, giving [beep, a, b];
        // beeps only replaces the list with [beep]; with neither, the list is dropped.
        if (isVoices && isBeeps) {
            alerts.add(0, R.raw.alert);
            WorkoutAlertManager.getInstance().setupAlert(alerts);
            // Nulling after the hand-off makes the next buildAlerts start a new list instead of
            // adding to the one given to WorkoutAlertManager.
            alerts = null;
        } else if (isVoices) {
            WorkoutAlertManager.getInstance().setupAlert(alerts);
            alerts = null;
        } else if (isBeeps) {
            alerts.clear();
            alerts.add(0, R.raw.alert);
            WorkoutAlertManager.getInstance().setupAlert(alerts);
            alerts = null;
        } else {
            alerts.clear();
            alerts = null;
        }
        // Vibration is checked on its own, so it happens even when both sounds are off.
        if (SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.VIBRATE_STATUS, true)) {
            WorkoutAlertUtils.vibratePhone();
        }
    }

    private void buildAlerts() {
        if (alerts == null) {
            alerts = new ArrayList<>();
        }
        if (currentTask != null) {
            // Appends to any clip already pending, such as a halfway voice set on the same tick;
            // currentExercise must be loaded, since its day and week select the alerts.
            alerts.addAll(WorkoutUtils.getWorkoutAlerts(currentTask, currentExercise.getDay(), currentExercise.getWeek()));
        }
    }

    private void setWorkoutProgress() {
        try {
            Intent intent = new Intent(WORKOUT_SERVICE);
            intent.putExtra(WorkoutServiceManager.ARGS_UPDATE_TYPE, "UPDATE_WORKOUT_STATE");
            // Realm-managed objects like currentTask throw IllegalStateException when read after
            // their Realm is closed or from another thread; the catch logs it and skips this
            // update.
            intent.putExtra("TASK_NAME", currentTask.getName());
            intent.putExtra("TASK_NUMBER", currentTask.getCount());
            intent.putExtra("TASK_DURATION", currentTask.getDuration());
            intent.putExtra("CURRENT_SECONDS", currentTaskSeconds);
            intent.putExtra("REMAINED_SECONDS", remainedSeconds);
            intent.putExtra("ELAPSED_SECONDS", elapsedSeconds);
            intent.putExtra(WorkoutServiceManager.ARGS_TASKS_FINISHED_SECONDS, getTasksFinishedSeconds());
            sendBroadcast(intent);
        } catch (IllegalStateException e) {
            LogService.log(TAG, e.getMessage());
        }
    }

    /**
     * Seconds of the tasks before the current one, warm-up and cool-down left out: the part of the
     * progress bar already filled when the current task starts.
     */
    private int getTasksFinishedSeconds() {
        // Example: a warm-up of 300 s, a run of 60 s and a walk of 90 s with position 2 give 60,
        // the warm-up being left out by its name.
        int seconds = 0;
        for (int i = 0; i < currentTaskPosition; i++) {
            Task task = currentExercise.getTask().get(i);
            if (!task.getName().equals(WorkoutUtils.WARMUP) && !task.getName().equals(WorkoutUtils.COOLDOWN)) {
                seconds += task.getDuration();
            }
        }
        return seconds;
    }

    // steps counter
    @Override
    public void onStep() {
        // Counts from the creation of this service instance; starting a new workout does not reset
        // it.
        stepNumber++;
        LogService.log("TAG_STEP_COUNTER", "new step: " + stepNumber);
        Intent intent = new Intent(WORKOUT_SERVICE);
        intent.putExtra(WorkoutServiceManager.ARGS_UPDATE_TYPE, "STEP_CHANGED");
        intent.putExtra(WorkoutServiceManager.ARGS_STEP_NUMBER, stepNumber);
        sendBroadcast(intent);
    }

    /**
     * Under EventBus's default thread mode this runs on the thread that posts the event, while
     * ticks always run on the main thread.
     */
    @Subscribe
    public void onEvent(WorkoutServiceManager.WorkoutUpdateEvent workoutUpdateEvent) {
        // Other values are ignored.
        switch (workoutUpdateEvent.getEventType()) {
            case WorkoutUtils.WorkoutMsg.NEXT_WORKOUT:
                nextExercise();
                break;
            case WorkoutUtils.WorkoutMsg.PREVIOUS_WORKOUT:
                previousExercise();
                break;
            case WorkoutUtils.WorkoutMsg.PAUSE_WORKOUT:
                pauseExercise();
                break;
            case WorkoutUtils.WorkoutMsg.RESUME_WORKOUT:
                resumeExercise();
                break;
            case WorkoutUtils.WorkoutMsg.END_WORKOUT:
                manuallyFinishWorkout();
                break;
            case WorkoutUtils.WorkoutMsg.START_STEP_COUNTER:
                startStepCounter();
                break;
        }
    }

    private void pauseExercise() {
        // Only the timer stops; the counters stay as they are, so resume continues from the same
        // second.
        resetTimer();
        isPaused = true;
        Intent intent = new Intent(WORKOUT_SERVICE);
        intent.putExtra(WorkoutServiceManager.ARGS_UPDATE_TYPE, "WORKOUT_STATE_CHANGED");
        intent.putExtra(WorkoutServiceManager.ARGS_WORKOUT_STATE, "STATE_PAUSE");
        sendBroadcast(intent);
        if (Utils.isProVersionOfTheApp() && stepCounter != null) {
            LogService.log("SENSOR", "unregister");
            stepCounter.unregisterSensor();
        }
    }

    private void resumeExercise() {
        // startExercise clears isPaused and schedules a fresh timer.
        startExercise();
        startStepCounter();
        Intent intent = new Intent(WORKOUT_SERVICE);
        intent.putExtra(WorkoutServiceManager.ARGS_UPDATE_TYPE, "WORKOUT_STATE_CHANGED");
        intent.putExtra(WorkoutServiceManager.ARGS_WORKOUT_STATE, "STATE_RESUME");
        sendBroadcast(intent);
    }

    /**
     * Called from setupNextTask after the last task; it stops the ticks, but the service itself is
     * not stopped here.
     */
    private void endExercise() {
        Intent intent = new Intent(WORKOUT_SERVICE);
        intent.putExtra(WorkoutServiceManager.ARGS_UPDATE_TYPE, "WORKOUT_STATE_CHANGED");
        intent.putExtra(WorkoutServiceManager.ARGS_WORKOUT_STATE, "STATE_END");
        intent.putExtra(WorkoutServiceManager.ARGS_EXERCISE_ID, currentExercise.getId());
        intent.putExtra(WorkoutServiceManager.ARGS_STEP_NUMBER, stepNumber);
        sendBroadcast(intent);

        if (alerts != null) {
            alerts.clear();
            alerts = null;
        }
        LogService.log("END_WORKOUT", "Service workout completed");

        if (SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.VOICES_STATUS, true)) {
            WorkoutAlertManager.getInstance().setupAlert(new ArrayList<>(Collections.singletonList(R.raw.workout_complete)));
        }
        updateNotification(LocalNotificationManager.getUserNotification(getApplicationContext(),
                RunningApp.getApp().getString(R.string.text_your_workout_is_complete), getSelectedExerciseId(), stepNumber));
        resetTimer();
        WorkoutAlertManager.getInstance().stopMuteAlert();
    }

    /**
     * Unlike endExercise, this plays no completion sound, leaves the notification unchanged and
     * sends no step count; the state is MANUALLY_FINISH.
     */
    private void manuallyFinishWorkout() {
        Intent intent = new Intent(WORKOUT_SERVICE);
        intent.putExtra(WorkoutServiceManager.ARGS_UPDATE_TYPE, "WORKOUT_STATE_CHANGED");
        intent.putExtra(WorkoutServiceManager.ARGS_WORKOUT_STATE, "MANUALLY_FINISH");
        intent.putExtra(WorkoutServiceManager.ARGS_EXERCISE_ID, currentExercise.getId());
        sendBroadcast(intent);

        if (alerts != null) {
            alerts.clear();
            alerts = null;
        }
        resetTimer();
        WorkoutAlertManager.getInstance().stopMuteAlert();
    }

    private void nextExercise() {
        //Skip next exercise in case workout is Paused
        if (isPaused)
            return;

        // Skip forward: 90 s left becomes 30 s left with elapsed +60 and remaining −60, while 45 s
        // left, or 0 from a tick, moves to the next task.
        if (currentTaskSeconds - WORKOUT_INTERVAL_SECONDS <= 0) {
            setupNextTask();
            setWorkoutProgress();
        } else {
            currentTaskSeconds = currentTaskSeconds - WORKOUT_INTERVAL_SECONDS;
            elapsedSeconds += WORKOUT_INTERVAL_SECONDS;
            remainedSeconds -= WORKOUT_INTERVAL_SECONDS;
            setWorkoutProgress();
        }
    }

    private void setupNextTask() {
        //reopen the realm instance if it was closed
        if (realm != null && realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
        // The task that just ended goes to Google Fit as a session ending now.
        Intent intent = new Intent(WORKOUT_SERVICE);
        intent.putExtra(WorkoutServiceManager.ARGS_UPDATE_TYPE, "INSERT_SESSION");
        intent.putExtra(WorkoutServiceManager.ARGS_EXERCISE_ID, currentExercise.getId());
        intent.putExtra("TASK_NAME", currentTask.getName());
        intent.putExtra("TASK_DURATION", currentTask.getDuration());
        sendBroadcast(intent);
        // Not yet the last task: the unplayed rest of the current task moves from remaining to
        // elapsed. That rest is zero when the task ran out and the leftover seconds when the user
        // skipped.
        if (currentTaskPosition < currentExercise.getTask().size() - 1) {
            elapsedSeconds += currentTaskSeconds;
            remainedSeconds -= currentTaskSeconds;
            currentTaskPosition++;
            currentTask = currentExercise.getTask().get(currentTaskPosition);
            if (currentTask != null) {
                currentTaskSeconds = currentTask.getDuration();
            }
            updateNotification(LocalNotificationManager.getUserNotification(getApplicationContext(),
                    LocalNotificationManager.buildNotificationMessage(currentTask), getSelectedExerciseId(), stepNumber));

            buildAlerts();
            playAlert();
        } else {
            // Last task: the counters are set to the finished state, and currentTaskSeconds goes
            // back to the task's full duration, before the final progress broadcast.
            elapsedSeconds = WorkoutUtils.getWorkoutDurationInSeconds(currentExercise);
            remainedSeconds = 0;
            if (currentTask != null) {
                currentTaskSeconds = currentTask.getDuration();
            }
            setWorkoutProgress();
            endExercise();
        }
    }

    private void previousExercise() {
        //Skip previous exercise in case workout is Paused
        if (isPaused)
            return;

        // Going back in a 300 s task: 200 s left becomes 260 s left with elapsed −60, while 250 s
        // left, less than a minute in, moves to the previous task.
        if (currentTaskSeconds + WORKOUT_INTERVAL_SECONDS >= currentTask.getDuration()) {
            setupPreviousTask();
            // setupPreviousTask runs first so the notification, progress and alerts describe the
            // task that is now active.
            updateNotification(LocalNotificationManager.getUserNotification(getApplicationContext(),
                    LocalNotificationManager.buildNotificationMessage(currentTask), getSelectedExerciseId(), stepNumber));
            setWorkoutProgress();
            buildAlerts();
            playAlert();
        } else {
            currentTaskSeconds = currentTaskSeconds + WORKOUT_INTERVAL_SECONDS;
            elapsedSeconds -= WORKOUT_INTERVAL_SECONDS;
            remainedSeconds += WORKOUT_INTERVAL_SECONDS;
            setWorkoutProgress();
        }
    }

    private void setupPreviousTask() {
        if (currentTaskPosition == 0) {
            //start current Exercise from zero status
            elapsedSeconds = 0;
            // At the first task, going back restarts the whole workout from its beginning.
            remainedSeconds = WorkoutUtils.getWorkoutDurationInSeconds(currentExercise);
            currentTask = currentExercise.getTask().get(currentTaskPosition);
            if (currentTask != null) {
                currentTaskSeconds = currentTask.getDuration();
            }
        } else {
            // Seconds already spent in the task being left, e.g. 20 for a 300 s task with 280 s
            // left.
            int batchElapsedSeconds = currentTask.getDuration() - currentTaskSeconds;
            --currentTaskPosition;
            currentTask = currentExercise.getTask().get(currentTaskPosition);
            if (currentTask != null) {
                // The previous task resumes at its last partial minute: 150 s gives 150 % 60 = 30,
                // while 120 s, having no remainder, gives a full 60.
                currentTaskSeconds = currentTask.getDuration() > WORKOUT_INTERVAL_SECONDS && currentTask.getDuration() % WORKOUT_INTERVAL_SECONDS > 0 ? currentTask.getDuration() % WORKOUT_INTERVAL_SECONDS : WORKOUT_INTERVAL_SECONDS;
            }
            // Both counters shift by the same amount, which keeps their sum; with 20 s spent and
            // 30 s restored, elapsed drops by 50 and remaining rises by 50.
            elapsedSeconds = elapsedSeconds - (currentTaskSeconds + batchElapsedSeconds);
            remainedSeconds = remainedSeconds + (batchElapsedSeconds + currentTaskSeconds);
        }
    }

}
