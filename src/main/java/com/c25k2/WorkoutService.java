/*
 * Runs one timed interval workout as a foreground service. It takes an Exercise from the start
 * intent, counts steps from the accelerometer, sums distance from location fixes, and ticks once a
 * second on a Timer thread. Each tick moves three clocks: current task, elapsed and remaining.
 * calcTime then advances or rewinds through the exercise's task list, announcing each new task
 * with sound, vibration and an updated notification. A bound client sends commands through a
 * Messenger and receives display updates through a registered OnUpdateWorkout listener; on
 * completion the service records the workout, broadcasts a share intent and stops itself.
 */
package com.c25k2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.c25k2.database.Exercise;
import com.c25k2.database.Task;
import com.c25k2.gdprConsent.SDKTermsSetupManager;
import com.c25k2.pedometer.Constants;
import com.c25k2.pedometer.StepDetector;
import com.c25k2.pedometer.StepListener;
import com.c25k2.utils.AlertManager;
import com.c25k2.utils.C25kLog;
import com.c25k2.utils.Config;
import com.c25k2.utils.Settings;
import com.c25k2.utils.Tracking;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessActivities;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Doubles as the LocationListener for its own location updates; the started service holds all
 * workout state, while the bound side only delivers commands and reads that state.
 */
public class WorkoutService extends Service implements LocationListener {

    private static final int NOTIFY_ME_ID = 1991;
    /**
     * Set in onBind, so it stays null until a client has bound.
     */
    private static WorkoutService instance;

    /**
     * Message codes understood by IncomingHandler; MSG_SENSITIVITY, declared a few lines below,
     * belongs to the same set.
     */
    public static final int MSG_LEFT = 1;
    public static final int MSG_RIGHT = 2;
    public static final int MSG_END_WORKOUT = 3;
    public static final int MSG_PAUSE = 4;
    public static final int MSG_RESUME = 5;

    private static final String TAG = "Google Fit";
    public static final int MSG_SENSITIVITY = 6;

    public static WorkoutService getInstance() {
        return instance;
    }

    /**
     * Callback a bound UI registers to mirror the workout; calls made from the per-second tick
     * arrive on the Timer thread, while those from Messenger commands arrive on the handler's
     * thread.
     */
    public interface OnUpdateWorkout {
        void setElement(boolean isEnd);

        void updateMain(int time);

        void updateElapsed(int time);

        void updateRemain(int time);

        void updateCircleProgress(int mSecondMainNow, int duration, int mSecondElapsed, int durationInSeconds, int mSecondRemain, int secondRemainCommon, int steps);

        void setTaskInfo(String color, String task);

        void refreshLayouts(Exercise exercise, boolean isPaused);
    }

    private Timer mTimer;
    private TimerTask mTask;
    private Task mCurrentTask;
    /**
     * mSecondMainNow counts down the current task from mSecondMainCommon, that task's full
     * duration; mSecondElapsed and mSecondRemain count the whole exercise. Ticks, calcTime and
     * leftRight change them under this object's lock.
     */
    private int mSecondMainNow, mSecondMainCommon, mSecondRemain, mSecondElapsed;

    /**
     * Static, so it reflects whether any workout is running and survives across onStartCommand
     * calls; a second start while it is true leaves the running workout untouched.
     */
    public static boolean isWorkout = false;
    private boolean isPaused = false;

    private OnUpdateWorkout onUpdateWorkout;
    /**
     * Index into exercise.getTask() of the task being shown; calcTime moves it forward and back.
     */
    private int nowCycle;
    private Exercise exercise;
    private static Notification notification;
    /**
     * Created on the thread that constructs the service, so delayed posts run there rather than on
     * the Timer thread.
     */
    private Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent arg0) {
        // Publishes this instance for getInstance before handing back the Messenger that routes
        // commands to IncomingHandler.
        instance = WorkoutService.this;
        return mMessenger.getBinder();
    }

    /**
     * Called on every task change; reusing NOTIFY_ME_ID makes each call replace the one foreground
     * notification instead of adding another.
     */
    public void notify(String text, int color) {
        long when = System.currentTimeMillis();

        Intent notificationIntent = new Intent(getBaseContext(), MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent intent = PendingIntent.getActivity(getBaseContext(), 0, notificationIntent, 0);

        notification = new NotificationCompat.Builder(getBaseContext())
                .setContentTitle(Config.APP_NAME).setContentText(text)
                .setContentIntent(intent).setWhen(when)
                .setSmallIcon(Config.NOTIFICATION_ICON).setTicker(text).setColor(color)
                .build();
        // Keeps the service in the foreground while the workout runs; endWorkout undoes this with
        // stopForeground(true).
        startForeground(NOTIFY_ME_ID, notification);
    }

    protected SensorManager mSensorManager;
    protected StepDetector step;
    private PowerManager.WakeLock wakeLock;

    /**
     * Stay null unless startFitnessSession finds a connected fitness client; insertFitnessSession
     * does nothing while either is null.
     */
    private String SESSION_NAME, SESSION_IDENTIFIER;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("divide", "" + Settings.getHeight(this) / 100f);
        Log.i("divide2", "" + Settings.getHeight(this) / 100f);
        // Only the first start of a workout initialises state; later start commands while a
        // workout is running just return START_STICKY.
        if (!isWorkout) {

            if (intent != null && intent.hasExtra("exercise")) {
                exercise = intent.getParcelableExtra("exercise");

                // An exercise with no tasks cannot be timed, so the service stops at once rather
                // than index an empty list.
                if (exercise.getTask().size() > 0) {
                    mCurrentTask = exercise.getTask().get(0);
                    // The first task's duration seeds both the task countdown and its reference
                    // length, while the remaining clock starts at the whole exercise length.
                    mSecondMainNow = mSecondMainCommon = mCurrentTask.getDuration();
                    mSecondRemain = exercise.getDurationAsSeconds();
                    mSecondElapsed = 0;
                    stepCounter = 0;
                    SESSION_NAME = null;
                    SESSION_IDENTIFIER = null;


                    if ("android".equals("android") && SDKTermsSetupManager.canSDKBeInitialized(this, Settings.getGoogleFitTermsAccepted(this))) {
                        startFitnessSession();
                    }

                    step = new com.c25k2.pedometer.StepDetector(this);
                    // The stored sensitivity setting is used as an index into the pedometer's
                    // sensitivity table; MSG_SENSITIVITY reapplies it mid-workout.
                    step.setSensitivity(Constants.StepCounter.Sensitivity.sensitivities[Settings.getSensitivity(getBaseContext())]);
                    step.addStepListener(listener);
                    getLocation();
                    mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                    Sensor mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    // SENSOR_DELAY_FASTEST delivers accelerometer samples as often as the device
                    // allows, feeding StepDetector, which reports steps to listener.
                    mSensorManager.registerListener(step, mSensor, SensorManager.SENSOR_DELAY_FASTEST);
                    final PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                    // A partial wake lock keeps the CPU, and so the Timer and sensor callbacks,
                    // running with the screen off; onDestroy releases it.
                    wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "C25kWakelockTag");
                    if (wakeLock != null && !wakeLock.isHeld()) {
                        wakeLock.acquire();
                    }
                    // Announces the first task and posts the first notification before the Timer
                    // starts.
                    playTaskSound();
                    startExercise();
                } else {
                    stopSelf();
                    return START_NOT_STICKY;
                }
            } else {
                stopSelf();
                return START_NOT_STICKY;
            }
        }
        // START_STICKY asks the system to recreate the service if it is killed; a recreated start
        // that arrives with a null intent stops again through the branch above.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Released before endWorkout so the lock is let go whether or not a workout is still
        // running.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // A workout still running at destruction is closed as not completed, so no completion
        // record or share broadcast is sent.
        if (isWorkout) {
            endWorkout(false);
        }
        super.onDestroy();
    }

    /**
     * Used for both first start and resume; a cancelled java.util.Timer cannot schedule again, so
     * each call builds a fresh Timer and TimerTask.
     */
    private void startExercise() {
        isWorkout = true;
        isPaused = false;
        mTimer = new Timer();
        mTask = new TimerTask() {

            @Override
            public void run() {
                startRunnable();
            }
        };
        // First tick after 100 ms, then one every 1000 ms on the Timer's own thread.
        mTimer.schedule(mTask, 100, 1000);
    }

    /**
     * Applies the same step correction as the per-minute check in startRunnable, without its
     * minimum of more than 8 new steps, when pausing or ending. Steps since lastSteps are replaced
     * by distance divided by the height-based step length when the summed distance lies between 20
     * and 240 and exceeds what those steps would cover. Example: height 180 gives 180*0.499/100 =
     * 0.8982; distance 100 with 50 new steps (44.91) yields lastSteps + (int)(100/0.8982) =
     * lastSteps + 111.
     */
    private void updateDistance() {
        if (distance < 240 && distance > 20 && distance > ((stepCounter - lastSteps) * ((Settings.getHeight(this) * 0.499f) / 100f))) {
            stepCounter = lastSteps + (int) (distance / ((Settings.getHeight(this) * 0.499f) / 100f));
        }
        C25kLog.d("DISTANCE_PROBLEM", "update distance:" + distance + " steps:" + stepCounter);
        // The baseline and distance sum reset either way, so the next correction only looks at
        // movement after this point.
        lastSteps = stepCounter;
        distance = 0.0;
    }

    /**
     * Flushes the distance correction and shows the "paused" label, then stops the Timer; with
     * isPaused set, onStep drops steps and MSG_LEFT and MSG_RIGHT are ignored until MSG_RESUME
     * calls startExercise.
     */
    private void pauseExercise() {
        updateDistance();
        setProgress("paused");
        mTask.cancel();
        mTimer.cancel();
        isPaused = true;
    }

    /**
     * Shared by natural completion (isEnd true, from calcTime on the Timer thread) and by
     * cancellation (false, from MSG_END_WORKOUT or onDestroy). Only a completed workout is
     * tracked, saved with its step count, broadcast for sharing and announced with sound and
     * vibration.
     */
    private void endWorkout(final boolean isEnd) {
        isWorkout = false;
        if (mTask != null) {
            // When called from a tick, cancelling the running task and its Timer from inside it is
            // allowed; that tick finishes and no further ticks run.
            mTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }

        nowCycle = 0;
        // Clocks are parked at the full exercise length so the final setProgress shows a finished
        // state.
        mSecondMainNow = mSecondRemain = exercise.getDurationAsSeconds();
        mSecondElapsed = exercise.getDurationAsSeconds();

        if (mSensorManager != null) {
            mSensorManager.unregisterListener(step);
        }
        // removeUpdates is only called with both permissions granted, matching the check
        // getLocation makes before registering.
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            locationManager.removeUpdates(this);
        }
        // The last correction runs before stepCounter is read for saving and broadcasting below,
        // and before it is zeroed.
        updateDistance();
        distance = 0;
        setProgress("default");
       if(isEnd) {
           try {
               if (Tracking.ENABLED) {
                   Tracker mTracker = Tracking.getTracker((C25kApplication) getApplication());
                   if (mTracker != null && exercise != null) {
                       Tracking.trackWorkoutEvent(exercise, getApplicationContext(), mTracker);
                       // Reaching one particular week and day taken from Tracking sets a persisted
                       // flag and mirrors it as an analytics user property.
                       if (exercise.getWeek() == Tracking.FINISH_WORKOUT_WEEK && exercise.getDay() == Tracking.FINISH_WORKOUT_DAY) {
                           Settings.setFinishedWeek1Day3(getApplicationContext(), true);
                           Tracking.addFirebaseAnalyticsUserProperty(mTracker, getApplicationContext(), FirebaseAnalytics.getInstance(this), Tracking.EVENT_FINISH_WK_1_D_3, Boolean.toString(Settings.getFinishedWeek1Day3(getApplicationContext())));
                       }
                   }
               }
               // Completion is stored with the corrected step count; an IOException from this
               // block is only printed and skips the remaining steps, including the share
               // broadcast.
               MainActivity.databaseInstance(getBaseContext()).setCompleted(exercise.getId(), getBaseContext(), stepCounter);
               // The action is scoped by package name; the receiver gets the exercise and the
               // final step count.
               Intent intent = new Intent(getPackageName() + ".GO_TO_SHARE");
               intent.putExtra("exercise", (Parcelable) exercise);
               intent.putExtra("steps", stepCounter);
               sendBroadcast(intent);
           } catch (IOException e) {
               e.printStackTrace();
           }
       }
        stepCounter = 0;
        // setElement is deferred 300 ms onto the handler's thread, after the final progress
        // update; if the UI has unregistered by then, nothing is called.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (onUpdateWorkout != null) {
                    onUpdateWorkout.setElement(isEnd);
                }
            }
        }, 300);

        if (isEnd) {
            if (Settings.getVoice(getBaseContext())) {
                AlertManager.playSound(getBaseContext(), R.raw.c25k_complete);
            }
            if (Settings.getVibration(getBaseContext())) {
                Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // Vibrate for 500 milliseconds
                v.vibrate(500);
            }
        }


        // stopForeground(true) removes the task notification before the service stops itself.
        stopForeground(true);
        stopSelf();
    }

    /**
     * Public live step total; ticks and pauses may overwrite it with a distance-based estimate.
     */
    public int stepCounter = 0;
    /**
     * Counts ticks since service creation and is not reset in this class, so the per-minute
     * correction fires on every 60th tick overall, counting across pauses.
     */
    public int localTimeCounter = 0;

    /**
     * Step total at the last correction, so stepCounter - lastSteps is the number of steps taken
     * since then.
     */
    public int lastSteps = 0;

    protected StepListener listener = new StepListener() {
        @Override
        public void passValue() {
        }

        @Override
        public void onStep() {
            // Steps reported while paused are dropped, though the sensor listener stays
            // registered.
            if (!isPaused) {
                stepCounter++;
                C25kLog.d("STEP_CHANGED", stepCounter + "");
            }
        }
    };

    /**
     * One tick: all three clocks move by one second, then cues fire, calcTime handles task
     * boundaries, and the UI is refreshed with the current task's name.
     */
    private void startRunnable() {
        synchronized (this) {
            mSecondElapsed++;
            mSecondMainNow--;
            mSecondRemain--;
        }
        localTimeCounter++;

        // Once a minute, correct the step count from the GPS distance
        if (localTimeCounter % 60 == 0) {
            // Besides the 20-to-240 distance window, this check needs more than 8 new steps, so a
            // minute with 8 or fewer counted steps is left as counted.
            if (distance < 240 && distance > 20 && stepCounter - lastSteps > 8 && distance > ((stepCounter - lastSteps) * ((Settings.getHeight(WorkoutService.this) * 0.499f) / 100f))) {
                stepCounter = lastSteps + (int) (distance / ((Settings.getHeight(WorkoutService.this) * 0.499f) / 100f));
            }
            lastSteps = stepCounter;
            distance = 0;
        }
        // Fires on the tick when exactly 360 seconds of the exercise remain, if voice cues are on.
        if (mSecondRemain == 360) {
            if (Settings.getVoice(getBaseContext())) {
                AlertManager.playSound(getBaseContext(), R.raw.c25k_1minleft);
            }
        }
        // The second test covers odd totals: with 1801 seconds, tick 900 gives elapsed 900 and
        // remaining 901, a difference of -1; with 1800 both are 900 on the same tick.
        if ((mSecondRemain == mSecondElapsed || mSecondElapsed - mSecondRemain == -1)) {
            if (Settings.getVoice(getBaseContext())) {
                AlertManager.playSound(getBaseContext(), R.raw.c25k_halfway);
            }
        }

        calcTime();

        // Runs after calcTime so the label belongs to the task that is current after any boundary
        // change.
        setProgress(mCurrentTask.getName().toUpperCase(Locale.US));
    }

    /**
     * Reconciles the clocks with task boundaries after a tick or a 60-second jump. A task count
     * above the task's length means a rewind past its start and steps back; a negative count means
     * the task is over and steps forward; running past the last task ends the workout.
     */
    private synchronized void calcTime() {

        if (mSecondMainNow > mSecondMainCommon) {
            nowCycle--;

            // The overshoot becomes the previous task's remaining time. Example: 40 s left of a 60
            // s task, MSG_LEFT makes it 100, diff is 40, so the previous task resumes with 40 s
            // left.
            int diff = mSecondMainNow - mSecondMainCommon;
            if (nowCycle >= 0) {
                {
                    mCurrentTask = exercise.getTask().get(nowCycle);
                    mSecondMainCommon = mCurrentTask.getDuration();
                    mSecondMainNow = diff;
                }
            } else {
                // Rewinding before the first task restarts the workout: first task at full length,
                // elapsed 0 and remaining at the full exercise length.
                nowCycle = 0;
                mSecondElapsed = 0;
                {
                    mCurrentTask = exercise.getTask().get(nowCycle);
                    mSecondRemain = exercise.getDurationAsSeconds();
                    mSecondMainCommon = mSecondMainNow = mCurrentTask.getDuration();
                }
            }
            // Announced after both rewind cases, so returning to an earlier task replays its cue.
            playTaskSound();
        } else if (mSecondMainNow < 0) {
            // The task that just ended is logged as a fitness session ending now, if a session
            // name was set at workout start.
            if ("android".equals("android") && SDKTermsSetupManager.canSDKBeInitialized(this, Settings.getGoogleFitTermsAccepted(this))) {
                insertFitnessSession(mCurrentTask);
            }
            nowCycle++;
            // mSecondMainNow is negative here, so the overshoot is taken back out of the totals.
            // On a normal tick it is -1, undoing that tick; after MSG_RIGHT from 30 s left it is
            // -30, giving a net +30 elapsed and -30 remaining, exactly at the task end. The next
            // task starts at its full length.
            mSecondElapsed += mSecondMainNow;
            mSecondRemain += Math.abs(mSecondMainNow);
            if (nowCycle < exercise.getTask().size()) {
                {
                    mCurrentTask = exercise.getTask().get(nowCycle);
                    mSecondMainCommon = mSecondMainNow = mCurrentTask.getDuration();
                }

                playTaskSound();
            }
        }
        // nowCycle reaches the list size only after the last task has ended, which triggers
        // completion.
        if (nowCycle >= exercise.getTask().size()) {
            endWorkout(true);
        }
    }

    /**
     * taskColor is the upper-cased task name during a workout, or "paused" or "default", and is
     * passed on as the first argument of setTaskInfo. The exercise length is sent twice, as the
     * total paired with elapsed and with remaining.
     */
    private void setProgress(String taskColor) {
        if (onUpdateWorkout != null) {
            onUpdateWorkout.updateCircleProgress(mSecondMainNow, mCurrentTask.getDuration(), mSecondElapsed, exercise.getDurationAsSeconds(), mSecondRemain, exercise.getDurationAsSeconds(), stepCounter);
        }
        setWatches();
        setColorTextWatches(taskColor);
    }

    private void setWatches() {
        if (onUpdateWorkout != null) {
            onUpdateWorkout.updateMain(mSecondMainNow);
        }
        if (onUpdateWorkout != null) {
            onUpdateWorkout.updateRemain(mSecondRemain);
        }
        if (onUpdateWorkout != null) {
            onUpdateWorkout.updateElapsed(mSecondElapsed);
        }
    }

    private void setColorTextWatches(String name) {
        if (onUpdateWorkout != null) {
            // The count text is upper-cased with Locale.US so the result does not depend on the
            // device locale.
            onUpdateWorkout.setTaskInfo(name, mCurrentTask.getCount().toUpperCase(Locale.US));
        }
    }

    /**
     * With voice on, warmup plays its clip through playSound, and walking, cross-train and
     * cooldown use playAlert when beeps are enabled or playSound otherwise. With voice off, only
     * the beep setting matters and jogging is left out. Jogging always goes to playRunningAlert,
     * which receives the whole task.
     */
    private synchronized void playTaskSound() {
        if (Settings.getVoice(getBaseContext())) {
            if ("warmup".equalsIgnoreCase(mCurrentTask.getName())) {
                AlertManager.playSound(getBaseContext(), Config.WELCOME);
            }
            if ("walking".equalsIgnoreCase(mCurrentTask.getName())) {
                if (Settings.getBeeps(getBaseContext())) {
                    AlertManager.playAlert(getBaseContext(), R.raw.c25k_walking);
                } else {
                    AlertManager.playSound(getBaseContext(), R.raw.c25k_walking);
                }
            }
            if ("cross-train".equalsIgnoreCase(mCurrentTask.getName())) {
                if (Settings.getBeeps(getBaseContext())) {
                    AlertManager.playAlert(getBaseContext(), R.raw.cross);
                } else {
                    AlertManager.playSound(getBaseContext(), R.raw.cross);
                }
            }
            if ("cooldown".equalsIgnoreCase(mCurrentTask.getName())) {
                if (Settings.getBeeps(getBaseContext())) {
                    AlertManager.playAlert(getBaseContext(), R.raw.c25k_cooldown);
                } else {
                    AlertManager.playSound(getBaseContext(), R.raw.c25k_cooldown);
                }
            }
        } else {
            if (Settings.getBeeps(getBaseContext()) && !"jogging".equalsIgnoreCase(mCurrentTask.getName())) {
                AlertManager.playAlert(getBaseContext(), 0);
            }
        }

        if ("jogging".equalsIgnoreCase(mCurrentTask.getName())) {
            AlertManager.playRunningAlert(getBaseContext(), mCurrentTask);
        }
        // Task names outside the five matched here leave the notification color at 0.
        int color = 0;
        if ("warmup".equalsIgnoreCase(mCurrentTask.getName())) {
            color = Color.parseColor("#f4572e");
        }
        if ("jogging".equalsIgnoreCase(mCurrentTask.getName())) {
            color = Color.parseColor("#fb0304");
        }
        if ("walking".equalsIgnoreCase(mCurrentTask.getName())) {
            color = Color.parseColor("#8dc639");
        }
        if ("cross-train".equalsIgnoreCase(mCurrentTask.getName())) {
            color = Color.parseColor("#6735bc");
        }
        if ("cooldown".equalsIgnoreCase(mCurrentTask.getName())) {
            color = Color.parseColor("#00b8ee");
        }

        // Every task change refreshes the foreground notification with the task name and its
        // color.
        notify(mCurrentTask.getName(), color);
        if (Settings.getVibration(getBaseContext())) {
            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Vibrate for 500 milliseconds
            v.vibrate(500);
        }
    }

    /**
     * sign 1 (MSG_LEFT) moves the workout back 60 seconds and -1 (MSG_RIGHT) moves it forward; the
     * three clocks shift together, and calcTime must follow to settle any crossed task boundary.
     */
    private synchronized void leftRight(int sign) {
        mSecondMainNow += (sign * 60);
        mSecondRemain += (sign * 60);
        mSecondElapsed -= (sign * 60);
    }

    /**
     * Created during service construction, so commands are handled on that thread's Looper, apart
     * from the Timer thread.
     */
    @SuppressLint("HandlerLeak")
    class IncomingHandler extends Handler {
        @SuppressWarnings("incomplete-switch")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LEFT:
                    if (!isPaused) {
                        leftRight(1);
                        calcTime();
                        setProgress(mCurrentTask.getName().toUpperCase(Locale.US));
                    }
                    break;
                case MSG_RIGHT:
                    if (!isPaused) {
                        leftRight(-1);
                        // After a forward jump, boundaries are only recalculated while elapsed
                        // time stays within the exercise length.
                        if (mSecondElapsed <= exercise.getDurationAsSeconds()) {
                            calcTime();
                            setProgress(mCurrentTask.getName().toUpperCase(Locale.US));
                        }
                    }
                    break;
                case MSG_END_WORKOUT:
                    endWorkout(false);
                    break;
                case MSG_PAUSE:
                    pauseExercise();
                    break;
                // Resuming builds a new Timer; startExercise also clears isPaused.
                case MSG_RESUME:
                    startExercise();
                    break;
                case MSG_SENSITIVITY:
                    WorkoutService.this.setSensitivity();
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Binder side of onBind: clients send the MSG_ codes to this Messenger.
     */
    final Messenger mMessenger = new Messenger(new IncomingHandler());

    /**
     * A listener attached mid-workout is brought up to date at once: calcTime, one progress push,
     * then refreshLayouts with the exercise and pause state. Only one listener is kept, and a new
     * one replaces the old.
     */
    public void registerListener(OnUpdateWorkout listener) {
        onUpdateWorkout = listener;
        if (isWorkout) {
            calcTime();
            setProgress(mCurrentTask.getName().toUpperCase(Locale.US));
            onUpdateWorkout.refreshLayouts(exercise, isPaused);
        }
    }

    public void unregisterListener() {
        onUpdateWorkout = null;
    }

    /**
     * Only names the session and sends nothing. Week and day form the name and identifier, which
     * stay null if the fitness client is absent or not connected.
     */
    private void startFitnessSession() {
        if (MainActivity.getFitnessClient() != null) {
            if (MainActivity.getFitnessClient().isConnected()) {
                SESSION_NAME = "Week " + exercise.getWeek() + " day " + exercise.getDay() + " of " + Config.APP_NAME;
                SESSION_IDENTIFIER = "week" + exercise.getWeek() + "day" + exercise.getDay();
            }
        }
    }

    /**
     * Reapplies the stored sensitivity to an existing detector, so a settings change takes effect
     * without restarting the workout.
     */
    private void setSensitivity() {
        if (step != null) {
            step.setSensitivity(Constants.StepCounter.Sensitivity.sensitivities[Settings.getSensitivity(getBaseContext())]);
        }

    }

    /**
     * Logs one finished task as its own session on a background thread; nothing happens when no
     * session name was set.
     */
    private void insertFitnessSession(final Task task) {
        if (SESSION_NAME == null || SESSION_IDENTIFIER == null) {
            return;
        }
        AsyncTask<Void, Void, Void> sessionInsertTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... p) {

                if (MainActivity.getFitnessClient() != null && MainActivity.getFitnessClient().isConnected()) {
                    // The session spans the ended task's duration, ending now
                    Calendar cal = Calendar.getInstance();
                    Date now = new Date();
                    cal.setTime(now);
                    long endTime = cal.getTimeInMillis();
                    cal.add(Calendar.SECOND, -task.getDuration());
                    // The start time in milliseconds is also appended to the session name and
                    // identifier below, so each task logged in one workout makes a distinct
                    // session. The activity is running only for the exact, case-sensitive name
                    // "jogging", and walking for any other name.
                    long startTime = cal.getTimeInMillis();

                    // Create a session with metadata about the activity.
                    Session session = new Session.Builder()
                            .setName(SESSION_NAME + " " + startTime)
                            .setDescription(exercise.getDescription())
                            .setIdentifier(SESSION_IDENTIFIER  + " - " + startTime )
                            .setActivity(task.getName().equals("jogging") ? FitnessActivities.RUNNING_JOGGING:FitnessActivities.WALKING)
                            .setStartTime(startTime, TimeUnit.MILLISECONDS)
                            .setEndTime(endTime, TimeUnit.MILLISECONDS)
                            .build();

                    SessionInsertRequest insertRequest = new SessionInsertRequest.Builder()
                            .setSession(session)
                            .build();

                    Log.i(TAG, "Inserting the session in the History API");

                    // await blocks this background thread for up to one minute waiting for the
                    // result; a failure is only logged.
                    com.google.android.gms.common.api.Status insertStatus =
                            (com.google.android.gms.common.api.Status) Fitness.SessionsApi.insertSession(MainActivity.getFitnessClient(), insertRequest)
                                    .await(1, TimeUnit.MINUTES);

                    if (!insertStatus.isSuccess()) {
                        Log.i(TAG, "There was a problem inserting the session: " +
                                insertStatus.getStatusMessage());
                        return null;
                    }
                }
                return null;
            }


        };
        // From Honeycomb on, the thread pool executor lets several inserts run in parallel instead
        // of queueing on the serial default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            sessionInsertTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            sessionInsertTask.execute();
        }
    }

    private LocationManager locationManager;
    private Location location;
    /**
     * Passed to requestLocationUpdates as at least 1 metre and 1000 ms between updates.
     */
    private int LOCATION_UPDATE_MIN_DISTANCE = 1;
    private int LOCATION_UPDATE_MIN_TIME = 1000;

    /**
     * Registers this service for location updates. With GPS enabled it listens to both the GPS and
     * network providers, otherwise to the network provider alone; with no provider enabled or
     * either location permission missing it registers nothing. Any exception is printed and
     * swallowed, and the current location field is returned.
     */
    public Location getLocation() {
        try {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!isGPSEnabled && !isNetworkEnabled) {

            } else {
                if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                } else {
                    if (isGPSEnabled) {
                        if (location == null) {
                            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_UPDATE_MIN_TIME, LOCATION_UPDATE_MIN_DISTANCE, this);

                            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_UPDATE_MIN_TIME, LOCATION_UPDATE_MIN_DISTANCE, this);

                            if (locationManager != null) {
                                Location lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                if (location != null) {
                                    location = lastLocation;
                                }
                            }
                        }

                    } else if (isNetworkEnabled) {

                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_UPDATE_MIN_TIME, LOCATION_UPDATE_MIN_DISTANCE, this);
                        if (locationManager != null) {
                            Location lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if (location != null) {
                                location = lastLocation;
                            }
                        }
                    }

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return location;
    }

    long startTime = 0;
    /**
     * Metres summed from consecutive fixes since the last step correction; updateDistance and the
     * per-minute check reset it.
     */
    private double distance = 0;

    @Override
    public void onLocationChanged(Location location) {
        // The first fix only sets the reference point; each later fix adds its straight-line
        // distance from the previous one, whichever provider sent it.
        Log.i("LocationUpdate", "update " + location);

        if (this.location != null) {
            double d = this.location.distanceTo(location);
            distance += d;
            C25kLog.d("LocationDistance", "d: " + distance);
            Log.i("LocationUpdate", "d: " + distance);
        }
        this.location = location;
    }

    /**
     * Status and provider changes need no handling; these methods exist only to satisfy
     * LocationListener.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
