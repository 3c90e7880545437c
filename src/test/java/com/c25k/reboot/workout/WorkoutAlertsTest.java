/*
 * Builds a Task from a name, a duration and a count, passes it to WorkoutUtils.getWorkoutAlerts
 * with a day and a week, and compares the raw resource ids returned with the clips expected for
 * warm-up, jogging, walking, cool-down and an unknown task name.
 */
package com.c25k.reboot.workout;

import com.c25k.reboot.R;
import com.c25k.reboot.database.models.Task;
import com.c25k.reboot.music.workout.WorkoutAlertUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The voice clips queued when a task starts (WorkoutUtils.getWorkoutAlerts). */
@RunWith(RobolectricTestRunner.class)
public class WorkoutAlertsTest {

    /**
     * Only name, duration and count are set; every other field of Task keeps its default.
     */
    private static List<Integer> alerts(String name, int durationSeconds, String count, int day, int week) {
        Task task = new Task();
        task.setName(name);
        task.setDuration(durationSeconds);
        task.setCount(count);
        return WorkoutUtils.getWorkoutAlerts(task, day, week);
    }

    @Test
    public void warmupIsWelcomedOnlyOnTheFirstDayOfTheFirstWeek() {
        // Day 1 of week 1 puts the welcome clip first; any other day or week leaves only warmup.
        assertEquals(Arrays.asList(R.raw.welcome, R.raw.warmup), alerts("warmup", 300, "", 1, 1));
        assertEquals(Collections.singletonList(R.raw.warmup), alerts("warmup", 300, "", 2, 1));
        assertEquals(Collections.singletonList(R.raw.warmup), alerts("warmup", 300, "", 1, 2));
    }

    @Test
    public void joggingAnnouncesTheRunThenItsLengthAndRunNumber() {
        List<Integer> expected = new ArrayList<>();
        expected.add(R.raw.beginrun);
        // The jogging list is beginrun followed by whatever getNumberOfDurationAlert gives for the
        // same duration and count.
        expected.addAll(WorkoutAlertUtils.getNumberOfDurationAlert(180, "2 of 6"));
        List<Integer> actual = alerts("jogging", 180, "2 of 6", 2, 3);
        assertEquals(expected, actual);
        // beginrun, sound_3, minutes, youareonrun, sound_2, of, sound_6: every clip exists.
        assertEquals(7, actual.size());
        assertEquals(R.raw.minutes, (int) actual.get(2));
        // A zero id would mean a clip that resolved to no resource.
        assertFalse("a clip is missing", actual.contains(0));
    }

    @Test
    public void walkingAndCooldownGetTheirClipAndUnknownTasksNothing() {
        // Walking ignores its count, and a name with no clip of its own gives an empty list.
        assertEquals(Collections.singletonList(R.raw.walking), alerts("walking", 120, "1 of 6", 1, 1));
        assertEquals(Collections.singletonList(R.raw.cooldown), alerts("cooldown", 300, "", 1, 1));
        assertEquals(Collections.emptyList(), alerts("stretching", 60, "", 1, 1));
    }
}
