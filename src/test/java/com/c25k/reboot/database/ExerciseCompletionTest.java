/*
 * Checks that DatabaseHelper records a completed exercise and that resetting it undoes the record,
 * using a Realm default instance that each test opens and seeds and tearDown closes.
 * getNextExercise moves from 0 to 1 after the completion and back to 0 after the reset.
 */
package com.c25k.reboot.database;

import com.c25k.reboot.database.models.Exercise;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;

/** A finished workout is stored on its exercise and moves the plan on; a reset undoes it. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseCompletionTest {
    private Realm realm;

    @Before
    public void setUp() {
        // Seeds the plan's exercises into this instance; tearDown closes the instance, because
        // every getDefaultInstance call needs its own close.
        realm = Realm.getDefaultInstance();
        DatabaseHelper.setupDatabase(realm);
    }

    @After
    public void tearDown() {
        realm.close();
    }

    @Test
    public void completingMarksDoneAndMovesOnResetClearsIt() {
        assertEquals(0, DatabaseHelper.getNextExercise(realm).getId());
        Exercise first = DatabaseHelper.getExerciseById(realm, 0);

        // An arbitrary millisecond timestamp and step count, both checked again on the re-read
        // row.
        DatabaseHelper.setExerciseCompleted(realm, first, 1_700_000_000_000L, 2345);
        // The exercise is fetched again by id, so the checks read what was stored rather than the
        // object that was passed in.
        Exercise stored = DatabaseHelper.getExerciseById(realm, 0);
        assertEquals(1, stored.getIsFinished());
        assertEquals(1_700_000_000_000L, stored.getCompletionDate());
        assertEquals(2345, stored.getSteps());
        assertEquals(1, DatabaseHelper.getNextExercise(realm).getId());

        // Clearing the finished flag, the date and the steps puts exercise 0 back at the head of
        // the plan.
        DatabaseHelper.resetCompletedExercises(realm, stored);
        stored = DatabaseHelper.getExerciseById(realm, 0);
        assertEquals(0, stored.getIsFinished());
        assertEquals(0L, stored.getCompletionDate());
        assertEquals(0, stored.getSteps());
        assertEquals(0, DatabaseHelper.getNextExercise(realm).getId());
    }
}
