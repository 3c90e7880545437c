/*
 * Copies a bundled SQLite workout database out of the app assets when none can be opened, adds two
 * optional columns to its exercise table, and writes calorie values from a bundled XML file into
 * that table. It then mirrors the task and exercise rows into Realm. The constructor drives the
 * whole path: it checks whether the file opens, copies the asset if not, then calls
 * openDatabaseAndSetupRealm, which fills Realm only when it holds no Task objects. The
 * sqLiteDatabase field is shared state: every query helper reads through it, and onCreate and
 * onUpgrade replace it with the handle the framework passes in.
 */
package com.c25k.reboot.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.c25k.reboot.RunningApp;
import com.c25k.reboot.database.models.Exercise;
import com.c25k.reboot.database.models.Task;
import com.c25k.reboot.utils.LogService;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DatabaseOpenHelper extends SQLiteOpenHelper {

    private static final String TAG = DatabaseOpenHelper.class.getSimpleName();
    /**
     * Used for the asset path and the existence check, while the copy is written under DB_NAME, so
     * the two names must stay equal for the check to find the copied file.
     */
    private static final String C25K_DATABASE_NAME = "c25k.sqlite";

    private Realm realm;
    private SQLiteDatabase sqLiteDatabase;

    private static final String DB_NAME = "c25k.sqlite";
    /**
     * SQLiteOpenHelper compares this with the file's stored version when a handle is first
     * requested: a lower nonzero stored version runs onUpgrade, and a stored version of zero runs
     * onCreate.
     */
    private static final int DB_VERSION = 2;

    /**
     * All setup runs here, so the passed Realm must already be open and writable on the calling
     * thread.
     */
    DatabaseOpenHelper(Realm realm) {
        super(RunningApp.getApp(), DB_NAME, null, DB_VERSION);
        this.realm = realm;

        if(checkIfDataBaseExists()) {
            LogService.log(TAG, "Database exist");
            // Asking the helper for a handle can fire onCreate or onUpgrade first, and both of
            // those also overwrite sqLiteDatabase.
            sqLiteDatabase = this.getReadableDatabase();
            openDatabaseAndSetupRealm();
        } else {
            LogService.log(TAG, "Database doesn't exist");
            // The asset is copied before the helper opens the file, so its first open finds the
            // bundled schema and rows instead of an empty database.
            createDataBase();
            openDatabaseAndSetupRealm();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // No tables are created here; the schema comes only from the copied asset.
        this.sqLiteDatabase = sqLiteDatabase;
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        this.sqLiteDatabase = sqLiteDatabase;
        // Only files stored below version 2 get their tasks and exercises pushed into Realm, in
        // one transaction.
        if (oldVersion < 2) {
            ArrayList<Task> tasks = getAllTasks();
            if (tasks != null) {
                List<Exercise> exercise = getAllExercises();

                realm.beginTransaction();
                realm.insertOrUpdate(tasks);
                realm.insertOrUpdate(exercise);
                realm.commitTransaction();
                LogService.log(TAG, "Realm data");
                LogService.log(TAG, realm.where(Task.class).findAll().toString());
                LogService.log(TAG, realm.where(Exercise.class).findAll().toString());
            }
        }
    }

    private void createDataBase() {
        // Both streams close through try-with-resources even when a read or write throws; an
        // IOException is only logged.
        try (InputStream input = RunningApp.getApp().getAssets().open("databases/" + C25K_DATABASE_NAME); OutputStream output = new FileOutputStream(RunningApp.getApp().getDatabasePath(DB_NAME).getPath())) {
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop, and each pass writes only the
            // bytes read, for example 300 on a short last chunk.
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.flush();

        } catch (IOException e) {
            LogService.log(TAG, e.getLocalizedMessage());
        }
    }

    private boolean checkIfDataBaseExists() {
        boolean checkDB = false;
        try {
            // Opening by path bypasses the helper, so no version check or callback runs; a missing
            // or unreadable file throws SQLException and leaves the result false.
            sqLiteDatabase = SQLiteDatabase.openDatabase(RunningApp.getApp().getDatabasePath(C25K_DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
            sqLiteDatabase.close();

            // The reference is still non-null after close, so this is true whenever the open
            // succeeded, and the field is left holding a closed handle.
            checkDB = sqLiteDatabase != null;
        } catch (SQLException ignored) {
        }

        return checkDB;
    }

    private void openDatabaseAndSetupRealm() {
        // The field may be null or the closed handle left by checkIfDataBaseExists, so a live
        // handle is fetched from the helper.
        if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
            sqLiteDatabase = this.getReadableDatabase();
        }
        // DEFAULT 0 fills the new column for rows that already exist; a failed ALTER is only
        // logged, and getAllExercises checks the columns again itself.
        if (!columnExists(sqLiteDatabase, "calories")) {
            try {
                sqLiteDatabase.execSQL("ALTER TABLE exercise ADD COLUMN calories TEXT DEFAULT 0");
            } catch (Exception e) {
                Log.e("Calories column", e.getMessage());
                LogService.log(TAG, e.getLocalizedMessage());
            }
        }
        if (!columnExists(sqLiteDatabase, "is_unlocked")) {
            try {
                sqLiteDatabase.execSQL("ALTER TABLE exercise ADD COLUMN is_unlocked INTEGER DEFAULT 0");
            } catch (Exception e) {
                Log.e("Is uncloked column", e.getMessage());
                LogService.log(TAG, e.getLocalizedMessage());
            }
        }
        // The calories go into SQLite before the rows are copied into Realm below, so the Realm
        // copy holds them.
        readCalories();

        // Realm is filled only when it holds no Task; otherwise the only repair is relinking tasks
        // to exercises.
        RealmResults<Task> tasks = realm.where(Task.class).findAll();
        if (tasks == null || tasks.isEmpty()) {
            realm.beginTransaction();
            ArrayList<Task> tasks1 = getAllTasks();
            // getAllTasks cancels this transaction when its query fails, so the isInTransaction
            // check keeps inserts and the commit from running after a cancel.
            if (tasks1 != null && realm.isInTransaction()) {
                realm.insertOrUpdate(tasks1);
                // Tasks are inserted first, so getAllExercises can find them in Realm by
                // exercise_id inside this same transaction.
                List<Exercise> exercise = getAllExercises();
                realm.insertOrUpdate(exercise);
                realm.commitTransaction();
            }
        } else {
            RealmResults<Exercise> exercise = realm.where(Exercise.class).findAll();
            if (exercise != null && !exercise.isEmpty() && exercise.get(0) != null) {
                Exercise ex = exercise.get(0);
                // The first exercise serves as a sample: an empty task list there triggers
                // relinking of every exercise.
                if (ex != null && ex.getTask() != null && ex.getTask().isEmpty()) {
                    setupTasksForExercises();
                }
            }
        }
    }

    /**
     * Deleting the file and constructing a fresh helper reruns the copy and the whole Realm setup;
     * the new instance is not kept, and this instance's sqLiteDatabase field is left unchanged.
     */
    private void recreateDatabase() {
        RunningApp.getApp().deleteDatabase(DB_NAME);
        new DatabaseOpenHelper(realm);
    }

    private void setupTasksForExercises() {
        RealmResults<Exercise> exercises = realm.where(Exercise.class).findAll();

        if (exercises != null) {
            realm.executeTransaction(realm -> {

                for (Exercise exercise : exercises) {
                    RealmResults<Task> tasks = realm.where(Task.class).equalTo("exercise_id", exercise.getId()).findAll();

                    RealmList<Task> realmTasks = new RealmList<>();
                    // subList over the full range copies every matching Task into a new list, so
                    // an exercise with no tasks gets an empty list.
                    realmTasks.addAll(tasks.subList(0, tasks.size()));

                    exercise.setTask(realmTasks);
                }
            });
        }
    }

    private ArrayList<Task> getAllTasks() {
        ArrayList<Task> tasks = new ArrayList<>();

        if (sqLiteDatabase != null) {
            try {
                // The fixed column order is what makes cursor indices 0 to 4 match id, name,
                // count, duration and exercise_id.
                Cursor cursor = sqLiteDatabase.query("task", new String[]{"id", "name", "count", "duration", "exercise_id"}, null, null, null, null, null);
                if (cursor.moveToFirst()) {
                    for (int i = 0; i < cursor.getCount(); i++) {
                        int id = cursor.getInt(0);
                        String name = cursor.getString(1);
                        String count = cursor.getString(2);
                        int duration = cursor.getInt(3);
                        int exerciseId = cursor.getInt(4);

                        Task task = new Task();
                        task.setId(id);
                        task.setName(name);
                        task.setCount(count);
                        task.setDuration(duration);
                        task.setExercise_id(exerciseId);

                        tasks.add(task);

                        cursor.moveToNext();

                    }
                }
                cursor.close();
            } catch (SQLiteException e) {
                // On a query error any open Realm transaction is cancelled before the database is
                // recreated, and the list collected so far, possibly empty, is still returned.
                if (realm != null && realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                recreateDatabase();
            }
        }
        return tasks;
    }

    private List<Exercise> getAllExercises() {
        ArrayList<Exercise> exercises = new ArrayList<>();
        if (sqLiteDatabase != null) {
            ArrayList<String> columnNamesArray = new ArrayList<>();
            boolean hasCaloriesColumn = columnExists(sqLiteDatabase, "calories");
            boolean hasIsUnlocedColumn = columnExists(sqLiteDatabase, "is_unlocked");

            columnNamesArray.add("id");
            columnNamesArray.add("description");
            columnNamesArray.add("day");
            columnNamesArray.add("week");
            columnNamesArray.add("duration");
            columnNamesArray.add("is_finished");
            columnNamesArray.add("completion_date");
            columnNamesArray.add("steps");

            // Optional columns go after the eight fixed ones, which puts calories at index 8 and
            // is_unlocked at index 9.
            if (hasCaloriesColumn) columnNamesArray.add("calories");
            if (hasIsUnlocedColumn) columnNamesArray.add("is_unlocked");
            String[] columnNames = new String[columnNamesArray.size()];
            columnNames = columnNamesArray.toArray(columnNames);
            Cursor cursor = sqLiteDatabase.query("exercise", columnNames, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    int id = cursor.getInt(0);
                    String description = cursor.getString(1);
                    int day = cursor.getInt(2);
                    int week = cursor.getInt(3);
                    int duration = cursor.getInt(4);
                    int isFinished = cursor.getInt(5);
                    long dateMillis = cursor.getLong(6);
                    int steps = cursor.getInt(7);

                    // Tasks must already be in Realm for this lookup to link them; otherwise the
                    // exercise gets an empty task list.
                    RealmResults<Task> tasks = realm.where(Task.class).equalTo("exercise_id", id).findAll();

                    RealmList<Task> realmTasks = new RealmList<>();
                    realmTasks.addAll(tasks.subList(0, tasks.size()));

                    Exercise exercise = new Exercise();
                    exercise.setId(id);
                    exercise.setDescription(description);
                    exercise.setDay(day);
                    exercise.setWeek(week);
                    exercise.setDuration(duration);
                    exercise.setIsFinished(isFinished);
                    exercise.setCompletionDate(dateMillis);
                    exercise.setTask(realmTasks);
                    exercise.setSteps(steps);
                    if (hasCaloriesColumn)
                        exercise.setCalories(cursor.getString(8));
                    if (hasIsUnlocedColumn)
                        exercise.setIsUnlocked(cursor.getInt(9));

                    // Compares each row with the one before it in cursor order: rows for week 1
                    // day 3 then week 2 day 1 mark the week 1 day 3 exercise as the last of its
                    // week.
                    if (!exercises.isEmpty()) {
                        Exercise lastExercise = exercises.get(exercises.size() - 1);
                        if (lastExercise.getWeek() != week) {
                            lastExercise.setLastExercise(1);
                        }
                    }

                    exercises.add(exercise);
                    cursor.moveToNext();

                }
            }
            cursor.close();
        }
        // With more than two exercises, the next-to-last one is flagged; for 27 rows that is index
        // 25.
        if (exercises.size() > 2)
            exercises.get(exercises.size() - 2).setLastWorkout(1);
        return exercises;
    }

    /**
     * Each text event inside a real element goes to the exercise whose id equals its position,
     * counting from 0: the first value updates id 0 and the second id 1.
     */
    private void readCalories() {
        int index = 0;
        try (InputStream caloriesInput = RunningApp.getApp().getAssets().open("calories/c25k_calories.xml")) {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();


            xpp.setInput(caloriesInput, null);
            int eventType = xpp.getEventType();
            boolean readReal = false;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (xpp.getName() != null && xpp.getName().equals("real")) {
                        readReal = true;
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    if (xpp.getName() != null && xpp.getName().equals("real")) {
                        readReal = false;
                    }
                } else if (eventType == XmlPullParser.TEXT) {
                    if (readReal && xpp.getText() != null) {
                        // Any text node inside a real element counts, including whitespace, and
                        // each one advances the index.
                        addCalorie(index, xpp.getText());
                        index++;
                    }
                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException | IOException e) {
            LogService.log(TAG, e.getLocalizedMessage());
        }

    }

    private void addCalorie(int id, String calories) {
        try {
            if (columnExists(sqLiteDatabase, "calories")) {
                ContentValues cv = new ContentValues();
                cv.put("calories", calories);
                if (sqLiteDatabase.isOpen()) {
                    // A missing id updates zero rows without raising an error, so extra XML values
                    // are silently dropped.
                    sqLiteDatabase.update("exercise", cv, "id = ?", new String[]{String.valueOf(id)});
                }
            }
        } catch (SQLiteException e) {
            LogService.log(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * The query is run only for its column names, and the cursor is never moved; getColumnIndex
     * returns -1 for an absent column.
     */
    private boolean columnExists(SQLiteDatabase db, String columnName) {
        boolean hasColumn = false;
        try {
            Cursor dummyCursor = db.rawQuery("SELECT * FROM exercise", null);
            if (dummyCursor.getColumnIndex(columnName) < 0) { // it's < 0 when column name DOESN'T exist
                dummyCursor.close();
            } else {
                dummyCursor.close();
                hasColumn = true;
            }
        } catch (SQLException e) {
            LogService.log(TAG, e.getLocalizedMessage());
        }
        return hasColumn;
    }

}
