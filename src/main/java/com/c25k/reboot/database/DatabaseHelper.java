package com.c25k.reboot.database;

import android.support.annotation.NonNull;

import com.c25k.reboot.database.models.Exercise;
import com.c25k.reboot.database.models.Task;
import com.c25k.reboot.utils.LogService;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Collection;

public class DatabaseHelper {

    private static final String TAG = "DatabaseHelper";

    public static final String COLUMN_ID = "id";

    static final String COLUMN_NAME = "name";
    static final String TABLE_EXERCISE = "exercise";

    static final String TABLE_TASK = "task";
    static final String COLUMN_DESCRIPTION = "description";
    static final String COLUMN_WEEK = "week";
    static final String COLUMN_DAY = "day";
    static final String COLUMN_STEPS = "steps";
    static final String COLUMN_DURATION = "duration";
    static final String COLUMN_CALORIES = "calories";
    static final String COLUMN_COUNT = "count";
    static final String COLUMN_IS_FINISHED = "is_finished";
    static final String COLUMN_IS_UNLOCKED = "is_unlocked";
    static final String COLUMN_COMPLETION_DATE = "completion_date";
    static final String COLUMN_EXERCISE_ID = "exercise_id";

    /**
     * The helper is not kept; building it is enough for it to act on the realm.
     */
    public static void setupDatabase(Realm realm) {
        new DatabaseOpenHelper(realm);
    }

    /**
     * Renames the jogging tasks of the exercises whose description mentions cross training to
     * "cross-train", as the old app did in SQL: UPDATE task SET name = "cross-train" WHERE name =
     * 'jogging' AND exercise_id IN (SELECT id FROM exercise WHERE description LIKE '%Cross%')
     * (LIKE ignores case). Renamed tasks no longer match, so running it again changes nothing.
     *
     * @param realm current realm instance
     */
    public static void updateJoggingToCrossTraining(Realm realm) {
        if (realm != null) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    for (Exercise exercise : realm.where(Exercise.class).findAll()) {
                        if (exercise.getDescription() != null && exercise.getTask() != null
                                && exercise.getDescription().toLowerCase().contains("cross")) {
                            for (Task task : exercise.getTask()) {
                                if ("jogging".equals(task.getName())) {
                                    task.setName("cross-train");
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Corrects the run counts of the C10K week 6 day 2 jogging tasks (task ids 381 and 382 are run
     * 1 of 2, 383 is run 2 of 2), as the old app did on its task table.
     *
     * @param realm current realm instance
     */
    public static void update10KDescription(Realm realm) {
        if (realm != null) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    setTaskCount(realm, 381, "1 of 2");
                    setTaskCount(realm, 382, "1 of 2");
                    setTaskCount(realm, 383, "2 of 2");
                }
            });
        }
    }

    private static void setTaskCount(Realm realm, int taskId, String count) {
        Task task = realm.where(Task.class).equalTo(COLUMN_ID, taskId).findFirst();
        if (task != null) {
            task.setCount(count);
        }
    }

    /**
     * Stores finished exercise to database.
     *
     * @param realm current realm instance
     * @param exercise entry used to store data in
     * @param date completion date
     * @param stepsNum periodic step count
     */
    public static void setExerciseCompleted(Realm realm, final Exercise exercise, final long date, final int stepsNum) {
        // Every write below does nothing when realm is null. The exercise must belong to this
        // realm, because Realm only allows changes to managed objects inside a write transaction.
        if (realm != null) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    exercise.setSteps(stepsNum);
                    exercise.setIsFinished(1);
                    exercise.setCompletionDate(date);

                    LogService.log(TAG, "Steps after " + stepsNum);
                }
            });
        }
    }

    /**
     * Toggles the done state of the clicked exercise.
     *
     * @param realm current realm instance
     * @param exercise entry used to store data in
     * @param time timestamp when manual exercise click happened
     */
    public static void setExerciseCompletedManually(Realm realm, final Exercise exercise, final long time) {
        if (realm != null) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    // The next line reads the value already toggled, so finishing stores time and
                    // unfinishing stores 0. Steps are cleared in both cases.
                    exercise.setIsFinished(exercise.getIsFinished() == 1 ? 0 : 1);
                    exercise.setCompletionDate(exercise.getIsFinished() == 1 ? time : 0);
                    exercise.setSteps(0);
                }
            });
        }
    }

    /**
     * Marks clicked and previous exercises all as done.
     * @param realm current realm instance
     * @param exercise entry used to store data in
     * @param time timestamp when manual exercise click happened
     */
    public static void setExercisesCompletedManually(Realm realm, final Exercise exercise, final long time) {
        if (realm != null) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    // Relies on ids following program order: clicking id 5 marks ids 1 to 5
                    // finished with the same time. The loop variable shadows the parameter, whose
                    // id is read before the loop.
                    Collection<Exercise> exercises = realm.where(Exercise.class)
                            .lessThanOrEqualTo(COLUMN_ID, exercise.getId())
                            .findAll();

                    for (Exercise exercise : exercises) {
                        exercise.setIsFinished(1);
                        exercise.setCompletionDate(time);
                        exercise.setSteps(0);
                    }
                }
            });
        }
    }

    /**
     * Marks the given exercise as undone, clears its step count and locks it.
     *
     * @param realm current realm instance
     * @param exercise entry used to store data in
     */
    public static void resetCompletedExercises(Realm realm, final Exercise exercise) {
        if (realm != null) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull final Realm realm) {
                    exercise.setIsFinished(0);
                    exercise.setCompletionDate(0L);
                    exercise.setSteps(0);
                    // Unlike the other resets, this one also locks the exercise.
                    exercise.setIsUnlocked(0);
                }
            });
        }
    }

    /**
     * Unlocks the given exercise.
     *
     * @param realm current realm instance
     * @param exercise entry used to store data in
     */
    public static void setExerciseUnlocked(Realm realm, final Exercise exercise) {
        if (realm != null) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    exercise.setIsUnlocked(1);
                }
            });
        }
    }

    /**
     * Get id of the last stored exercise.
     *
     * @param realm current realm instance
     * @return exercise id value, or 0 if none
     */
    public static int getLatestExerciseId(Realm realm) {
        // This is the last row in result order, not the largest id. The method returns 0 for a
        // null realm or an empty table.
        if (realm != null) {
            RealmResults<Exercise> exercises = realm.where(Exercise.class).findAll();

            if (exercises != null && exercises.size() > 0) {
                Exercise exercise = exercises.last();
                if (exercise != null) {
                    return exercise.getId();
                }
            }
        }
        return 0;
    }

    /**
     * Get exercise instance using exercise id.
     *
     * @param realm current realm instance
     * @param id exercise id
     * @return exercise entry
     */
    public static Exercise getExerciseById(Realm realm, int id) {
        if (realm != null) {
            return realm.where(Exercise.class).equalTo(COLUMN_ID, id).findFirst();
        }
        return null;
    }

    /**
     * Clears all completed exercises.
     *
     * @param realm current realm instance
     */
    public static void resetAllWorkouts(Realm realm) {
        if (realm != null) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    // Queries filter on the model field name "isFinished". Only the finished flag
                    // is cleared here; completion date, steps and unlock state stay as they were.
                    Collection<Exercise> exercises = realm.where(Exercise.class)
                            .equalTo("isFinished", 1)
                            .findAll();

                    if (exercises != null) {
                        for (Exercise exercise : exercises) {
                            exercise.setIsFinished(0);
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns the exercise after the last finished one, the last finished one if there is no next,
     * or the first exercise if none is finished.
     *
     * @param realm current realm instance
     * @return next exercise entry
     */
    public static Exercise getNextExercise(Realm realm) {
        if (realm != null) {
            RealmResults<Exercise> results = realm.where(Exercise.class)
                    .equalTo("isFinished", 1)
                    .findAll();

            if (results != null && results.size() > 0) {
                Exercise exercise = results.last();
                if (exercise != null) {
                    // The successor is looked up by id + 1. If the last finished is id 4 and id 5
                    // is absent, id 4 itself is returned.
                    Exercise exerciseNext = realm.where(Exercise.class)
                            .equalTo("id", exercise.getId() + 1)
                            .findFirst();

                    if (exerciseNext != null) {
                        return exerciseNext;
                    } else {
                        return exercise;
                    }
                } else {
                    return realm.where(Exercise.class)
                            .findFirst();
                }
            } else {
                return realm.where(Exercise.class)
                        .findFirst();
            }
        }
        return null;
    }

    /**
     * Returns the first unfinished exercise, or the last one if all are finished.
     *
     * @param realm current realm instance
     * @return current exercise entry
     */
    public static Exercise getCurrentExercise(Realm realm) {
        if (realm != null) {
            // The first unfinished row is returned if any exists; when every row is finished, the
            // last row is returned.
            RealmResults<Exercise> currentExercise = realm.where(Exercise.class)
                    .equalTo("isFinished", 0)
                    .findAll();
            if (currentExercise != null && currentExercise.size() > 0) {
                return currentExercise.first();
            }

            return realm.where(Exercise.class)
                    .findAll()
                    .last();
        }

        return null;
    }
}
