/*
 * Drives one workout of exercise 0 through MainActivity and a WorkoutService built from the intent
 * the Start button records. The service's timer runs off the main thread and posts its ticks to
 * the main looper, so waitFor and idleFor mix looper idling with real sleeps. Text checks on the
 * panel, the lock screen and the notification follow each tick. prepareWorkoutHost is static
 * because GoogleFitWorkoutTest reuses it. tearDown destroys any built service so its EventBus
 * subscription ends.
 */
package com.c25k.reboot.home;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.c25k.reboot.R;
import com.c25k.reboot.database.DatabaseHelper;
import com.c25k.reboot.database.models.Exercise;
import com.c25k.reboot.share.ShareActivity;
import com.c25k.reboot.workout.WorkoutService;
import com.c25k.reboot.workout.location.LocationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The job "a workout runs from the home screen to its end": Start on home runs WorkoutService,
 * whose ticks drive the progress panel, the lock screen and the notification; the panel's buttons
 * skip, pause and end it; at its end the exercise is done and the share screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkoutRunTest {
    private Application app;
    private ActivityController<MainActivity> homeController;
    private MainActivity home;
    private ServiceController<WorkoutService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prepareWorkoutHost(app);
        // Built after the host is prepared, with setup running create, start and resume and
        // visible attaching the window that the touch test dispatches to.
        homeController = Robolectric.buildActivity(MainActivity.class).setup().visible();
        home = homeController.get();
        ShadowLooper.idleMainLooper();
    }

    /** Location granted and on, the location service bound and media playable, as a workout needs. */
    static void prepareWorkoutHost(Application app) {
        // Fine location granted and the GPS provider enabled.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Every media source reports a 400 ms duration and no preparation delay, so cues can play
        // under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(400, 0));
        // Robolectric does not bind real services, so the location service is created directly and
        // its binder registered for binds to that component.
        LocationService location = Robolectric.buildService(LocationService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LocationService.class), location.onBind(null));
    }

    @After
    public void tearDown() {
        // The service is a singleton subscriber of EventBus: destroy it so the next test starts clean.
        if (service != null) {
            service.destroy();
        }
    }

    private void startWorkout() {
        click(R.id.btnStartWorkout);
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("Start starts the workout service", started);
        assertEquals(WorkoutService.class.getName(), started.getComponent().getClassName());
        // Exercise id 0 is the first exercise; the -1 default makes a missing extra fail the
        // check.
        assertEquals(0, started.getIntExtra(WorkoutService.EXTRA_VALUE_EXERCISE_ID, -1));
        service = Robolectric.buildService(WorkoutService.class, started).create().startCommand(0, 1);
        click(R.id.btnTipsClose);
        // The elapsed-time text stays empty until the first tick arrives.
        waitFor(() -> !text(R.id.txtViewElapsedTime).isEmpty(), "first tick reaches the panel");
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Runs the main looper (where the service's timer posts its ticks) until the condition holds. */
    private static void waitFor(BooleanSupplier condition, String what) {
        // At most 100 rounds with a 30 ms sleep each, so roughly 3 s of real time before failing;
        // the sleeps give the timer thread time to post.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out: " + what);
    }

    /**
     * Unlike waitFor, this runs for a fixed wall-clock time. The last idle runs anything posted
     * during the final sleep.
     */
    private static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private String notificationText() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // When nothing is posted under id 102, the service's foreground notification is read
        // instead.
        Notification n = shadowOf(nm).getNotification(102);
        if (n == null) {
            n = shadowOf(service.get()).getLastForegroundNotification();
        }
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private void nextUntilType(String type) {
        // At most 10 clicks. The assertion after the loop makes a missed type fail with the text
        // actually shown.
        for (int i = 0; i < 10 && !text(R.id.txtViewWorkoutType).equals(type); i++) {
            click(R.id.nextImageButton);
        }
        assertEquals(type, text(R.id.txtViewWorkoutType));
    }

    @Test
    public void workoutRunsFromStartToShareScreen() {
        startWorkout();
        String warmup = app.getString(R.string.text_warmup);
        assertEquals(warmup, text(R.id.txtViewWorkoutType));
        assertEquals(warmup, text(R.id.txtViewLockScreenWorkoutType));
        assertEquals(app.getString(R.string.text_begin_your_warmup), notificationText());

        // Next skips a minute at a time through the 5-minute warm-up, then moves to the first run.
        String jogging = app.getString(R.string.text_jogging);
        nextUntilType(jogging);
        assertEquals(jogging, text(R.id.txtViewLockScreenWorkoutType));
        // The first of the six runs in exercise 0.
        assertEquals("1 of 6", text(R.id.txtViewLockScreenWorkoutNumber));
        assertEquals(app.getString(R.string.text_begin_running, "1 of 6"), notificationText());
        assertTrue("the task strip is drawn for the runs",
                ((ViewGroup) home.findViewById(R.id.layoutPorgressViewHelper)).getChildCount() > 0);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals("alerts vibrate 500 ms (setting on by default)", 500, shadowOf(vibrator).getMilliseconds());

        // Pause stops the clock, resume restarts it.
        click(R.id.playPauseBtn);
        assertEquals(app.getString(R.string.text_resume).toUpperCase(), text(R.id.txtViewWorkoutPauseResume));
        idleFor(100); // a tick the timer thread was already posting
        String paused = text(R.id.txtViewElapsedTime);
        // 1300 ms of idling with an unchanged elapsed time shows that the clock stopped.
        idleFor(1300);
        assertEquals(paused, text(R.id.txtViewElapsedTime));
        click(R.id.playPauseBtn);
        waitFor(() -> !text(R.id.txtViewElapsedTime).equals(paused), "clock runs again after resume");
        assertEquals(app.getString(R.string.text_pause).toUpperCase(), text(R.id.txtViewWorkoutPauseResume));

        // Previous goes back from the first run to the warm-up.
        click(R.id.previousImageButton);
        assertEquals(warmup, text(R.id.txtViewWorkoutType));
        assertEquals(app.getString(R.string.text_begin_your_warmup), notificationText());

        // Skip to the end.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drop the activities started before
        }
        // The exercise is read inside the loop so each click's stored result is checked; before
        // and now bound the completion date.
        Realm realm = Realm.getDefaultInstance();
        Exercise first = DatabaseHelper.getExerciseById(realm, 0);
        long before = System.currentTimeMillis();
        // Up to 60 Next clicks, stopping as soon as the exercise is stored as finished.
        for (int i = 0; i < 60 && first.getIsFinished() == 0; i++) {
            click(R.id.nextImageButton);
        }
        assertEquals(1, first.getIsFinished());
        assertTrue(first.getCompletionDate() >= before && first.getCompletionDate() <= System.currentTimeMillis());
        Intent share = shadowOf(home).getNextStartedActivity();
        assertNotNull("the share screen opens", share);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());

        // Back on home from the share screen, the list ticks the finished exercise.
        homeController.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = home.findViewById(R.id.recyclerViewWorkouts);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.imgViewWorkoutState).getVisibility());
        realm.close();
    }

    @Test
    public void holdingTheLockBarWordsUnlocks() {
        startWorkout();
        // After the click on layoutFacebook and a second of looper time, the unlock words are
        // visible.
        click(R.id.layoutFacebook);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View words = home.findViewById(R.id.txtViewUnlock);
        assertEquals(View.VISIBLE, words.getVisibility());
        int[] at = new int[2];
        // Window coordinates place the touch 5 px inside the words. Down and up share one down
        // time, so they form one 3-second hold, after which the lock screen background is no
        // longer visible.
        words.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        View window = home.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
        assertNotEquals(View.VISIBLE, home.findViewById(R.id.layoutLockScreenDetailsBackground).getVisibility());
    }

    @Test
    public void endAfterConfirmGoesBackToStartAndLeavesExerciseUndone() {
        startWorkout();
        assertNotEquals(View.VISIBLE, home.findViewById(R.id.layoutWorkoutStart).getVisibility());
        // Pausing first means End runs while paused; the last check shows the paused state does
        // not carry into the next workout.
        click(R.id.playPauseBtn);
        click(R.id.btnEndWorkout);
        // The latest dialog is End's confirmation, and its positive button confirms.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("End asks for confirmation", dialog);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the end of the workout reach the screen before the start layout and the stored flag
        // are checked.
        idleFor(100);
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutWorkoutStart).getVisibility());
        assertNotEquals(View.VISIBLE, home.findViewById(R.id.layoutWorkoutProgress).getVisibility());
        Realm realm = Realm.getDefaultInstance();
        assertEquals(0, DatabaseHelper.getExerciseById(realm, 0).getIsFinished());
        realm.close();
        // Ended while paused, the next workout's button reads Pause again.
        click(R.id.btnStartWorkout);
        assertEquals(app.getString(R.string.text_pause).toUpperCase(), text(R.id.txtViewWorkoutPauseResume));
    }
}
