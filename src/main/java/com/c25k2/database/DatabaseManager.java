/*
 * Reads and writes the exercise and task tables of the database that DatabaseHelper prepares. It
 * turns rows into a Workout of Exercise objects, each with its Task list, and records completion.
 * Constructing it runs all of DatabaseHelper's setup. open() must then be called before any other
 * method, because isOpen and every query use the connection open() stores. Completion writes go to
 * is_finished, completion_date and steps, and both setCompleted methods also request a backup
 * through C25kBackupAgent.
 */
package com.c25k2.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.c25k2.C25kBackupAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class DatabaseManager {
    private DatabaseHelper helper;
    private SQLiteDatabase database;

    public DatabaseManager(Context context) throws IOException {
        helper = new DatabaseHelper(context);
    }

    /**
     * Takes the helper's managed writable connection, which is a different object from the
     * helper's public database field.
     */
    public void open() throws SQLException {
        database = helper.getWritableDatabase();
    }

    /**
     * DatabaseHelper.close shuts both connections.
     */
    public void close() {
        helper.close();
    }

    public boolean isOpen() {
        return database.isOpen();
    }



    /**
     * Builds one Exercise per exercise row in query order, each with its tasks, and sets the
     * lastExercise and lastWorkout flags from each row's position. SQL errors are swallowed, and
     * the Workout holds whatever exercises were read, possibly none.
     */
    public Workout getWorkout() {
        Workout workout = new Workout();
        ArrayList<Exercise> exercises = new java.util.ArrayList<>();
        try {
            if (isOpen()) {
                try {
                    Cursor mCursor = null;
                    String[] params;
                    if(DatabaseHelper.columnExists(database, DatabaseHelper.COLUMN_CALORIES))
                        params = new String[]{DatabaseHelper.COLUMN_ID, DatabaseHelper.COLUMN_DESCRIPTION, DatabaseHelper.COLUMN_DAY, DatabaseHelper.COLUMN_WEEK, DatabaseHelper.COLUMN_DURATION, DatabaseHelper.COLUMN_IS_FINISHED, DatabaseHelper.COLUMN_COMPLETION_DATE, DatabaseHelper.COLUMN_CALORIES};
                    else
                        params = new String[]{DatabaseHelper.COLUMN_ID, DatabaseHelper.COLUMN_DESCRIPTION, DatabaseHelper.COLUMN_DAY, DatabaseHelper.COLUMN_WEEK, DatabaseHelper.COLUMN_DURATION, DatabaseHelper.COLUMN_IS_FINISHED, DatabaseHelper.COLUMN_COMPLETION_DATE};
                    mCursor = database.query(DatabaseHelper.TABLE_EXERCISE,
                                params,
                                    null,
                                    null,
                                    null,
                                    null, null, null);

                    boolean isData = mCursor.moveToFirst();

                    int positionInWeek = 0;
                    int id, day, week, duration, is_finished;
                    long completion_date;
                    String description;
                    if (isData) {
                        while (mCursor.isAfterLast() == false) {
                            id = mCursor.getInt(0);
                            description = mCursor.getString(1);
                            day = mCursor.getInt(2);
                            week = mCursor.getInt(3);
                            duration = mCursor.getInt(4);
                            is_finished = mCursor.getInt(5);
                            completion_date = mCursor.getLong(6);
                            // Each exercise runs its own query on the task table.
                            ArrayList<Task> tasks = getTasksForExercise(id);
                            Exercise exercise = new Exercise();
                            exercise.setId(id);
                            exercise.setDescription(description);
                            exercise.setDay(day);
                            exercise.setWeek(week);
                            exercise.setDuration(duration);
                            exercise.setIs_finished(is_finished);
                            exercise.setCompletion_date(completion_date);
                            exercise.setTask(tasks);

                            //positionInWeek counts the exercises within the current week
                            if(exercises.size() > 0) {
                                // For three rows of one week, positions run 0, 1, 2, and they
                                // reset to 0 when the week changes. With the check below, the row
                                // at position 2 gets lastExercise. The very first row is never
                                // marked, because the list is still empty when it is read.
                                int lastWeek = exercises.get(exercises.size()-1).getWeek();
                                if(lastWeek != week)
                                    positionInWeek = 0;
                                else
                                    positionInWeek++;

                            }

                            //every third exercise of a week is marked as the last one
                            if(exercises.size() > 0 && (positionInWeek+1)%3 == 0)
                                exercise.setLastExercise(1);
                            // These rules depend on the file name. For one file, week 9 day 3 also
                            // gets lastWorkout; for the other, week 20 day 7 gets lastExercise
                            // whatever its position.
                            if(DatabaseHelper.DB_NAME.equals("c10k.sqlite") && week == 9 && day == 3) {
                                exercise.setLastWorkout(1);
                                exercise.setLastExercise(1);
                            }
                            if(DatabaseHelper.DB_NAME.equals("c26k.sqlite") && week == 20 && day == 7) {
                                exercise.setLastExercise(1);
                            }

                            exercises.add(exercise);
                            mCursor.moveToNext();
                        }
                    }
                    mCursor.close();

                } catch (SQLException mSQLException) {
                }
            }

            // Marks the second-to-last exercise in the list as the last workout, and only when
            // more than two exercises were read.
            if(exercises.size() > 2) {
                Exercise exercise = exercises.get(exercises.size() - 2);
                exercise.setLastWorkout(1);
            }
        } catch (SQLiteException mSQLiteException) {
        }

        workout.setExercises(exercises);
        return workout;
    }

    /**
     * Returns the tasks whose exercise_id matches, in query order. The list is empty when none
     * match or the connection is closed.
     */
    private ArrayList<Task> getTasksForExercise(int exercise_id) {
        ArrayList<Task> tasks = new ArrayList<>();
        int id, duration, ex_id;
        String name, count;

        if(isOpen()){
            Cursor mCursor = database.query(DatabaseHelper.TABLE_TASK,
                    new String []{DatabaseHelper.COLUMN_ID, DatabaseHelper.COLUMN_NAME, DatabaseHelper.COLUMN_COUNT, DatabaseHelper.COLUMN_DURATION, DatabaseHelper.COLUMN_EXERCISE_ID}
                    , DatabaseHelper.COLUMN_EXERCISE_ID+ " = ?", new String[]{""+exercise_id}, null, null, null, null);



            boolean isData = mCursor.moveToFirst();
            if(isData)
            {
                while (mCursor.isAfterLast() == false) {
                    id = mCursor.getInt(0);
                    name = mCursor.getString(1);
                    count = mCursor.getString(2);
                    duration = mCursor.getInt(3);
                    ex_id = mCursor.getInt(4);
                    Task task = new Task();
                    task.setId(id);
                    task.setName(name);
                    task.setCount(count);
                    task.setDuration(duration);
                    task.setExercise_id(ex_id);

                    tasks.add(task);
                    mCursor.moveToNext();
                }
            }
            mCursor.close();
        }

        return tasks;
    }

    /**
     * Marks one exercise finished, with the current time and the given steps. A backup is
     * requested only when the update was attempted.
     */
    public void setCompleted(int exercise_id, Context context, int steps) {

        ContentValues value = new ContentValues();
        value.put(DatabaseHelper.COLUMN_IS_FINISHED, 1);
        value.put(DatabaseHelper.COLUMN_COMPLETION_DATE, Calendar.getInstance().getTimeInMillis());
        value.put(DatabaseHelper.COLUMN_STEPS, steps);

        if(isOpen()) {
            database.update(helper.TABLE_EXERCISE, value, DatabaseHelper.COLUMN_ID + " = ?",
                    new String[]{ "" + exercise_id});
            C25kBackupAgent.requestBackup(context);
        }
    }

    /**
     * Records a completion by week and day, with steps set to 0. The completion_date < timestamp
     * condition keeps a newer stored date. Example: with timestamp 2000, a row storing 1000 is
     * updated and a row storing 3000 is left alone. Unfinished rows store 0, so they qualify for
     * any positive timestamp.
     */
    public void setCompleted(int week, int day, long timestamp, Context context, int steps) {

        ContentValues value = new ContentValues();
        value.put(DatabaseHelper.COLUMN_IS_FINISHED, 1);
        value.put(DatabaseHelper.COLUMN_COMPLETION_DATE, timestamp);
        value.put(DatabaseHelper.COLUMN_STEPS, 0);

        if(isOpen()) {
            database.update(helper.TABLE_EXERCISE, value, DatabaseHelper.COLUMN_WEEK + " = ? AND "+ DatabaseHelper.COLUMN_DAY + " = ? AND " + DatabaseHelper.COLUMN_COMPLETION_DATE + " < " + timestamp ,
                    new String[]{ week + "", day + ""});
            C25kBackupAgent.requestBackup(context);
        }
    }


    /**
     * Returns 0 when no row matches or the connection is closed.
     */
    public int getStepsForExercise(int exercise_id) {
        int steps = 0;
        if(isOpen()) {
            Cursor cursor = database.query(DatabaseHelper.TABLE_EXERCISE, new String[]{ DatabaseHelper.COLUMN_STEPS }, DatabaseHelper.COLUMN_ID + " = ?",
                    new String[]{ "" + exercise_id}, null, null, null);
            if(cursor.moveToFirst())
                steps = cursor.getInt(0);
            cursor.close();
        }
        return steps;
    }

    /**
     * Changes a range of rows, not one. State 0 clears every exercise with id >= exercise_id, and
     * state 1 finishes every exercise with id <= exercise_id, stamped with the current time.
     * Example: id 5 with state 1 finishes all ids up to 5. Any other state uses the <= range with
     * a date of 0.
     */
    public void changeCompleteState(int exercise_id, int state) {

        ContentValues value = new ContentValues();
        value.put(DatabaseHelper.COLUMN_IS_FINISHED, state);
        value.put(DatabaseHelper.COLUMN_COMPLETION_DATE,
                (state==1) ? Calendar.getInstance().getTimeInMillis()
                        : 0L);

        if(isOpen())
            database.update(DatabaseHelper.TABLE_EXERCISE, value, DatabaseHelper.COLUMN_ID + (state==0 ? " >= ?" : " <= ?"),
                           new String[]{ "" + exercise_id});
    }

    /**
     * Sets the same two columns as changeCompleteState, but only for the single row with this id.
     */
    public void changeExerciseStateToCompleted(int exercise_id, int state) {
        ContentValues value = new ContentValues();
        value.put(DatabaseHelper.COLUMN_IS_FINISHED, state);
        value.put(DatabaseHelper.COLUMN_COMPLETION_DATE,
                (state==1) ? Calendar.getInstance().getTimeInMillis()
                        : 0L);

        if(isOpen())
            database.update(DatabaseHelper.TABLE_EXERCISE, value, DatabaseHelper.COLUMN_ID + " = ?",
                    new String[]{ "" + exercise_id});
    }

    /**
     * Returns the highest id among finished exercises, or 0 when none is finished. Ordering by id
     * DESC with a limit of 1 picks that row.
     */
    public int getProgressPosition() {
        int row = 0;
        Cursor mCursor;
        try {
            if (isOpen())
            {
                mCursor = database.query(DatabaseHelper.TABLE_EXERCISE, new String[]{DatabaseHelper.COLUMN_ID}, DatabaseHelper.COLUMN_IS_FINISHED + " = ?", new String[]{"1"},
                      null,null,DatabaseHelper.COLUMN_ID+" DESC",  "1");

                boolean isData = mCursor.moveToFirst();

                if(isData) {
                    row = mCursor.getInt(0);
                }
                mCursor.close();
            }
        }catch (SQLException mSQLException) {

        }

        return row;
    }

    /**
     * Resets only the rows that are finished now and sets their dates to 0. Steps are left
     * unchanged.
     */
    public void clearProgress() {
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.COLUMN_IS_FINISHED, 0);
        values.put(DatabaseHelper.COLUMN_COMPLETION_DATE, 0);
        if(isOpen())
            database.update(DatabaseHelper.TABLE_EXERCISE, values, DatabaseHelper.COLUMN_IS_FINISHED + " = ?",
                    new String[]{"1"});
    }
}
