/*
 * Starts WorkoutService for exercise 0 on a Realm database set up by DatabaseHelper, then sends
 * next and previous messages through WorkoutServiceManager and reads the results from the
 * WORKOUT_SERVICE broadcasts the app recorded. last finds the newest broadcast of a given update
 * type, and assertProgress checks the task name and the three counters of the newest progress
 * update. Each test starts from the state setUp waits for, and tearDown destroys the service and
 * closes the Realm instance setUp opened.
 */
package com.c25k.reboot.workout;

import android.app.Application;
import android.content.Intent;

import com.c25k.reboot.database.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Task changes of WorkoutService, driven by WorkoutServiceManager's messages and read from the
 * WORKOUT_SERVICE broadcasts. Exercise 0 is warmup 300 s, six times jogging 60 s + walking 120 s,
 * cooldown 300 s. The timer's ticks only run when the main looper is idled: the set-up lets the
 * first tick through (299 s of the warm-up left), then the counters move by the messages alone.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkoutServiceTaskChangeTest {
    /**
     * 300 + 6 × (60 + 120) + 300 = 1680 seconds for exercise 0.
     */
    private static final int TOTAL = 1680;
    /**
     * Message codes passed to sendWorkoutMessage.
     */
    private static final int NEXT = 0;
    private static final int PREVIOUS = 1;

    private Application app;
    private Realm realm;
    private ServiceController<WorkoutService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Gives every data source a 400 ms length and no prepare delay, so the service's media
        // players can prepare under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(400, 0));
        realm = Realm.getDefaultInstance();
        DatabaseHelper.setupDatabase(realm);
        assertEquals(TOTAL, WorkoutUtils.getWorkoutDurationInSeconds(DatabaseHelper.getExerciseById(realm, 0)));
        Intent intent = new Intent(app, WorkoutService.class).putExtra(WorkoutService.EXTRA_VALUE_EXERCISE_ID, 0);
        service = Robolectric.buildService(WorkoutService.class, intent).create().startCommand(0, 1);
        // Polls up to 100 times, 20 ms apart, so about 2 s in all, idling the looper each time
        // until the first progress broadcast arrives.
        for (int i = 0; i < 100 && last(WorkoutServiceManager.ARGS_UPDATE_WORKOUT_STATE) == null; i++) {
            sleep();
            ShadowLooper.idleMainLooper();
        }
        assertProgress("warmup", 299, 1, TOTAL - 1);
    }

    @After
    public void tearDown() {
        service.destroy();
        realm.close();
    }

    private void send(int message, int times) {
        for (int i = 0; i < times; i++) {
            WorkoutServiceManager.getInstance().sendWorkoutMessage(message, app);
        }
    }

    private Intent last(String updateType) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Walks the broadcasts from newest to oldest, so the most recent match wins.
        for (int i = sent.size() - 1; i >= 0; i--) {
            Intent intent = sent.get(i);
            if (WorkoutService.WORKOUT_SERVICE.equals(intent.getAction())
                    && updateType.equals(intent.getStringExtra(WorkoutServiceManager.ARGS_UPDATE_TYPE))) {
                return intent;
            }
        }
        return null;
    }

    /** Task name, seconds left in the task, elapsed and remaining seconds of the last progress. */
    private void assertProgress(String task, int current, int elapsed, int remained) {
        Intent p = last(WorkoutServiceManager.ARGS_UPDATE_WORKOUT_STATE);
        assertEquals(task, p.getStringExtra(WorkoutServiceManager.ARGS_TASK_NAME));
        // The -1 default makes a missing extra fail instead of reading as 0.
        assertEquals(current, p.getIntExtra(WorkoutServiceManager.ARGS_CURRENT_SECONDS, -1));
        assertEquals(elapsed, p.getIntExtra(WorkoutServiceManager.ARGS_ELAPSED_SECONDS, -1));
        assertEquals(remained, p.getIntExtra(WorkoutServiceManager.ARGS_REMAINED_SECONDS, -1));
    }

    @Test
    public void nextSkipsAMinuteWhileMoreThanAMinuteIsLeft() {
        send(NEXT, 1);
        // One next takes 60 s off: 299 becomes 239 left, and elapsed becomes 1 + 60 = 61.
        assertProgress("warmup", 239, 61, TOTAL - 61);
        send(NEXT, 3);
        // Three more take 180 s off: 239 − 180 = 59 left, elapsed 241.
        assertProgress("warmup", 59, 241, TOTAL - 241);
    }

    @Test
    public void nextWithAMinuteOrLessLeftMovesOnAndCreditsTheRest() {
        // Four minute skips leave 59 s; the fifth next ends the warm-up.
        send(NEXT, 4);
        send(NEXT, 1);
        // The 59 s left of the warm-up count as done.
        assertProgress("jogging", 60, 300, TOTAL - 300);
        // The warm-up that ended goes to Google Fit.
        assertEquals("warmup", last(WorkoutServiceManager.ARGS_INSERT_SESSION).getStringExtra(WorkoutServiceManager.ARGS_TASK_NAME));
    }

    @Test
    public void previousInTheFirstMinuteOfTheFirstTaskRestartsFromZero() {
        // With 1 s elapsed, previous resets the warm-up to its full 300 s and the workout to 0
        // elapsed.
        send(PREVIOUS, 1);
        assertProgress("warmup", 300, 0, TOTAL);
    }

    @Test
    public void nextOnTheLastTaskEndsTheWorkout() {
        // warmup 5, six runs 1 each, six walks 2 each: then the cooldown is running.
        send(NEXT, 5 + 6 + 12);
        assertProgress("cooldown", 300, TOTAL - 300, 300);
        // Four skips leave the cooldown with 60 s, and no state-change broadcast has been sent
        // yet.
        send(NEXT, 4);
        assertNull(last(WorkoutServiceManager.ARGS_WORKOUT_STATE_CHANGED));
        // The fifth next ends the workout: an end broadcast for exercise 0, then a last progress
        // update with all 1680 s elapsed and none remaining.
        send(NEXT, 1);
        Intent end = last(WorkoutServiceManager.ARGS_WORKOUT_STATE_CHANGED);
        assertEquals(WorkoutServiceManager.ARGS_WORKOUT_STATE_END, end.getStringExtra(WorkoutServiceManager.ARGS_WORKOUT_STATE));
        assertEquals(0, end.getIntExtra(WorkoutServiceManager.ARGS_EXERCISE_ID, -1));
        assertEquals(TOTAL, last(WorkoutServiceManager.ARGS_UPDATE_WORKOUT_STATE).getIntExtra(WorkoutServiceManager.ARGS_ELAPSED_SECONDS, -1));
        assertEquals(0, last(WorkoutServiceManager.ARGS_UPDATE_WORKOUT_STATE).getIntExtra(WorkoutServiceManager.ARGS_REMAINED_SECONDS, -1));
    }

    private static void sleep() {
        try {
            // A real-time pause between looper idles in setUp's wait; an interrupt fails the test.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
