/*
 * Prepares the app's bundled workout SQLite file, named by Config.WORK_OUT_DATABASE, and applies
 * data changes to it. The constructor copies the file out of assets when it is missing, opens it
 * into the public database field and adds missing columns. It then refreshes the exercise texts
 * from the bundled copy when the app version has changed, and runs data fixes chosen by the file
 * name. SharedPreferences keep track of the refresh, and the columnExists checks make writes skip
 * files that lack a column. onCreate and onUpgrade do nothing, because the schema and the content
 * come from the asset file.
 */
package com.c25k2.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.c25k2.R;
import com.c25k2.utils.Config;
import com.c25k2.utils.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String TABLE_EXERCISE = "exercise";
    public static final String TABLE_TASK = "task";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_EXERCISE_ID = "exercise_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_COUNT = "count";
    public static final String COLUMN_DURATION = "duration";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_DAY = "day";
    public static final String COLUMN_WEEK = "week";
    public static final String COLUMN_IS_FINISHED = "is_finished";
    public static final String COLUMN_COMPLETION_DATE = "completion_date";
    public static final String COLUMN_STEPS = "steps";
    public static final String COLUMN_CALORIES = "calories";

    /**
     * Opened by openDataBase straight from the file path. It is separate from the connection that
     * SQLiteOpenHelper manages, which DatabaseManager gets through getWritableDatabase.
     */
    public SQLiteDatabase database;
    private Context context;
    /**
     * Names both the file in the app's databases directory and the asset under databases/. Several
     * branches compare it with fixed file names to choose data fixes.
     */
    public static String DB_NAME = Config.WORK_OUT_DATABASE;

    /**
     * The steps must run in this order: the file has to exist before openDataBase, and
     * openDataBase has to set the database field before updateDatabase and the fixes below write
     * through it.
     */
    public DatabaseHelper(Context context) throws IOException {
        super(context, DB_NAME, null, 1);
        this.context = context;

        //For copy database
        boolean dbexist = checkDataBase();
        if (dbexist) {
            openDataBase();
        } else {
            System.out.println("Database doesn't exist");
            createDataBase();
            openDataBase();

        }

        // Example: if the stored version is 5 and the installed versionCode is 6, this is false,
        // so updateDatabase runs and then stores 6.
        if(!getDatabaseUpdated())
            updateDatabase();

        if(database != null && database.isOpen()) {
            // Runs on every construction. Tasks it has renamed no longer match 'jogging', so later
            // runs leave them as they are.
            String updateSQL = "UPDATE task SET name = \"cross-train\" WHERE name = 'jogging' AND exercise_id IN (SELECT id FROM exercise WHERE description LIKE '%Cross%')";
            database.execSQL(updateSQL);

            // Calories are read from the XML on every construction, and only for this file name.
            // This matches openDataBase, which adds the calories column only for this file.
            if(DB_NAME.equals("c25k.sqlite"))
                readCalories(context);
            else if(DB_NAME.equals("c10k.sqlite")) {
                Log.d("UPDATE_W6D2", "before");

                // Once the Settings flag is set, this block is skipped. The flag is set only when
                // all three updates report success, so a failed attempt is repeated on the next
                // construction.
                if (!Settings.getIfC10KExerciseWasUpdatedOnW6D2(context)) {
                    Log.d("UPDATE_W6D2", "in");

                    boolean wasFirstUpdateSuccessfully = updateC10KJoggingOnW6D2(381, "1 of 2");
                    boolean wasSecondUpdateSuccessfully = updateC10KJoggingOnW6D2(382, "1 of 2");
                    boolean wasThirdUpdateSuccessfully = updateC10KJoggingOnW6D2(383, "2 of 2");

                    Log.d("UPDATE_W6D2", "result");

                    if(wasFirstUpdateSuccessfully && wasSecondUpdateSuccessfully && wasThirdUpdateSuccessfully)
                        Settings.setIfC10KExerciseWasUpdatedOnW6D2(context, true);
                }
            }
        }
    }

    /**
     * Writes value into the count column of the task row with this id. Returns false only when
     * SQLite throws. If the column is missing or the connection is closed, nothing is written and
     * true is still returned.
     */
    public boolean updateC10KJoggingOnW6D2(int taskId, String value){
        boolean success = true;

        try{
            if(columnExistsInTaskTable(database, COLUMN_COUNT)) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(COLUMN_COUNT, value);

                if(database.isOpen())
                    database.update(TABLE_TASK, contentValues, COLUMN_ID + " = ?",
                            new String[]{String.valueOf(taskId)});
            }
        } catch(SQLiteException e){
            Log.d("Database", "task table not created yet");
            success = false;
        }

        return success;
    }

    /**
     * Finds the column by reading the result column names of a full select on task; getColumnIndex
     * gives -1 when the column is absent. A missing table raises SQLiteException, which is a
     * subclass of SQLException, so it also gives false.
     */
    public static final boolean columnExistsInTaskTable(SQLiteDatabase database, String columnName) {

        boolean exists = false;

        try {

            Cursor cursor = database.rawQuery("SELECT * FROM task", null);
            int deleteStateColumnIndex = cursor.getColumnIndex(columnName);
            cursor.close();

            if ( deleteStateColumnIndex >= 0 ) {
                exists = true;
            }

        } catch( SQLException e ) { }

        return exists;
    }

    /**
     * Records that the refresh ran and which versionCode it ran for. commit writes synchronously,
     * so the flag is stored before the constructor goes on. If the package info can't be found,
     * only the flag is saved.
     */
    public void setDatabaseUpdated() {
        SharedPreferences shared = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean("database_updated", true);

        PackageInfo pinfo;
        try {
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
            int versionNumber = pinfo.versionCode;
            editor.putInt("last_updated_version", versionNumber);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        editor.commit();
    }

    /**
     * Returns true only when the stored version equals the current versionCode and the flag is
     * set. When no version is stored, the default equals the current version and the flag defaults
     * to false, so a fresh install still gets the refresh.
     */
    public boolean getDatabaseUpdated() {
        SharedPreferences shared = context.getSharedPreferences(context.getString(R.string.PREFS), 0);
        boolean updated = false;
        PackageInfo pinfo;
        try {
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
            int versionNumber = pinfo.versionCode;
            int versionUpdated = shared.getInt("last_updated_version", versionNumber);
            //let app to update database
            if(versionNumber != versionUpdated)
                updated = false;
            else
                updated = shared.getBoolean("database_updated", false);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return updated;
    }

    /**
     * Walks the asset XML and applies the text of each <real> element, in document order, as the
     * calories of the exercise row whose id equals its index. Example: the third <real> value goes
     * to the row with id 2. A parse or read error is printed and stops the walk, and the values
     * already written stay.
     */
    public void readCalories(Context context) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            InputStream is = context.getAssets().open("calories/c25k_calories.xml");
            xpp.setInput(is, null);

            int eventType = xpp.getEventType();
            boolean nextValue = false;
            int position = 0;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if(eventType == XmlPullParser.START_DOCUMENT) {

                } else if(eventType == XmlPullParser.START_TAG) {
                    // nextValue is true only between a <real> start tag and its end tag, so text
                    // in other elements is ignored.
                    if(xpp.getName() != null && xpp.getName().equals("real"))
                        nextValue = true;

                } else if(eventType == XmlPullParser.END_TAG) {
                    if(xpp.getName() != null && xpp.getName().equals("real"))
                        nextValue = false;
                } else if(eventType == XmlPullParser.TEXT) {
                    if(nextValue && xpp.getText() != null) {
                        String value = xpp.getText();
                        addCalorie(position, value);
                        position++;
                    }
                }
                eventType = xpp.next();
            }
            is.close();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the exercise table has no calories column or the connection is closed. A
     * missing table is only logged.
     */
    public void addCalorie(int position, String value) {
        try{
            if(columnExists(database, COLUMN_CALORIES)) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(COLUMN_CALORIES, value);

                if(database.isOpen())
                    database.update(TABLE_EXERCISE, contentValues, COLUMN_ID + " = ?",
                                        new String[]{String.valueOf(position)});
            }
        } catch(SQLiteException e){
            Log.d("Database", "exercise table not created yet");
        }
    }

    /**
     * The same check as columnExistsInTaskTable, made against the exercise table. updateDatabase
     * and DatabaseManager also use it to pick the column lists for their queries.
     */
    public static final boolean columnExists(SQLiteDatabase database, String columnName) {

        boolean exists = false;

        try {

            Cursor cursor = database.rawQuery("SELECT * FROM exercise", null);
            int deleteStateColumnIndex = cursor.getColumnIndex(columnName);
            cursor.close();

            if ( deleteStateColumnIndex >= 0 ) {
                exists = true;
            }

        } catch( SQLException e ) { }

        return exists;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * SQLite turns foreign key enforcement on per connection, so it is set each time a managed
     * connection is configured.
     */
    @Override
    public void onConfigure(SQLiteDatabase db) {
        db.execSQL("PRAGMA foreign_keys = ON;");
    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     */
    public void createDataBase() throws IOException {

        // Checks again, so a call while the file is present does nothing.
        boolean mDataBaseExist = checkDataBase();
        if (!mDataBaseExist) {
            // These two calls make sure the databases directory and an empty file exist before
            // copyDataBase overwrites the file.
            this.getWritableDatabase();
            SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            db.close();

            try {
                //Copy the database from assets
                copyDataBase();
            } catch (IOException mIOException) {
                mIOException.printStackTrace();
                // A failed copy reaches the caller as an Error, not the declared IOException. The
                // finally block still closes the helper first.
                throw new Error("Error copying database");
            } finally {
                // close() also closes the database field when it is set, so openDataBase has to
                // run after this step.
                this.close();
            }
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {

        boolean exists = false;
        try {
            // Only checks that the file exists, not that it holds a readable database.
            String mPath = context.getDatabasePath(DB_NAME).getPath();
            File file = new File(mPath);
            if (file.exists())
                exists = true;
        }
        catch(SQLiteException e) {
            e.printStackTrace();
        }

        if(exists)
            return true;
        else
            return false;

    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring byte stream.
     */
    private void copyDataBase() throws IOException {
        try
        {
            //Open your local db as the input stream
            InputStream mInputStream = context.getAssets().open("databases/" + DB_NAME);

            String outFileName = context.getDatabasePath(DB_NAME).getPath();
            Log.d("db path", outFileName);

            //Open the empty db as the output stream
            OutputStream mOutputStream = new FileOutputStream(new File(outFileName));

            //transfer bytes from the inputFile to the outputFile
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, which ends the loop. Copying in 1024-byte
            // blocks keeps memory use the same for any file size.
            while ((length = mInputStream.read(buffer))> 0)
            {
                mOutputStream.write(buffer, 0, length);
            }

            //Close the streams
            mOutputStream.flush();
            mOutputStream.close();
            mInputStream.close();
        } catch (Exception e)
        {
            e.printStackTrace();
            // Removing the partial file makes checkDataBase report it missing on the next start,
            // so the copy is tried again.
            context.deleteDatabase(DB_NAME);
            throw new IOException(e);
        }

    }

    /**
     * Opens the file read-write into the database field and adds the columns that older copies
     * lack. ALTER TABLE fails when a column already exists; that error is caught and logged, so
     * running this on every start only produces a log line. Returns whether the connection is
     * open.
     */
    public boolean openDataBase() throws SQLException {

        //for adding column to the already existing table
        database = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        try {
            // Existing rows get steps = 0 from the column default.
            database.execSQL("ALTER TABLE " + TABLE_EXERCISE + " ADD COLUMN " + COLUMN_STEPS + " INTEGER DEFAULT 0");
        } catch(Throwable e) {
            Log.e("Steps column already exists", e.getMessage());
        }

        // Only this file gets a calories column, which readCalories then fills.
        if(DB_NAME.equals("c25k.sqlite")) {
            try {
                database.execSQL("ALTER TABLE " + TABLE_EXERCISE + " ADD COLUMN " + COLUMN_CALORIES + " TEXT DEFAULT 0");
            } catch(Throwable e) {
                Log.e("Calories column", e.getMessage());
            }
        }

        return database.isOpen();
    }

    /**
     * Copies the bundled asset to clone.sqlite. For each exercise row in the clone, it overwrites
     * the description, day, week and duration of the row with the same id in the current database.
     * The user's finished state, completion date, steps and calories stay as they are. Any
     * exception is printed and setDatabaseUpdated is skipped, so the refresh is tried again on the
     * next start.
     */
    public void updateDatabase() {
        try {
            // copy newest database from assets to clone.sqlite file
            //Open your local db as the input stream
            InputStream mInputStream = context.getAssets().open("databases/" + DB_NAME);

            String outFileName = context.getDatabasePath("clone.sqlite").getPath();

            //Open the empty db as the output stream
            OutputStream mOutputStream = new FileOutputStream(new File(outFileName));

            //transfer bytes from the inputFile to the outputFile
            byte[] buffer = new byte[1024];
            int length;
            while ((length = mInputStream.read(buffer))> 0)
            {
                mOutputStream.write(buffer, 0, length);
            }

            //Close the streams
            mOutputStream.flush();
            mOutputStream.close();
            mInputStream.close();

            // open clone.sqlite and write all data to the old current database exercise table (steps will stay the same)
            SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("clone.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
            String[] params;
            // Chooses the column list the same way as DatabaseManager.getWorkout. Only the first
            // five columns are read below.
            if(columnExists(db, COLUMN_CALORIES))
                params = new String[]{COLUMN_ID, COLUMN_DESCRIPTION, COLUMN_DAY, COLUMN_WEEK, COLUMN_DURATION, COLUMN_IS_FINISHED, COLUMN_COMPLETION_DATE, COLUMN_CALORIES};
            else
                params = new String[]{COLUMN_ID, COLUMN_DESCRIPTION, COLUMN_DAY, COLUMN_WEEK, COLUMN_DURATION, COLUMN_IS_FINISHED, COLUMN_COMPLETION_DATE};
            Cursor mCursor = db.query(DatabaseHelper.TABLE_EXERCISE,
                    params,
                    null,
                    null,
                    null,
                    null, null, null);

            if (mCursor != null && mCursor.moveToFirst()) {

                do {
                    int id = mCursor.getInt(0);
                    String description = mCursor.getString(1);
                    int day = mCursor.getInt(2);
                    int week = mCursor.getInt(3);
                    int duration = mCursor.getInt(4);

                    ContentValues contentValues = new ContentValues();
                    contentValues.put(DatabaseHelper.COLUMN_DESCRIPTION, description);
                    contentValues.put(DatabaseHelper.COLUMN_DAY, day);
                    contentValues.put(DatabaseHelper.COLUMN_WEEK, week);
                    contentValues.put(DatabaseHelper.COLUMN_DURATION, duration);
                    //Update sql statement
                    database.update(TABLE_EXERCISE, contentValues, DatabaseHelper.COLUMN_ID + " = " + id, null);
                } while (mCursor.moveToNext());

            }
            if (mCursor != null)
                mCursor.close();
            db.close();


            // Reached only when the copy and every row update finished without throwing.
            setDatabaseUpdated();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the connection opened by openDataBase as well as the ones SQLiteOpenHelper holds, and
     * asks SQLite to free cached memory.
     */
    @Override
    public synchronized void close() {

        if(database != null)
            database.close();
        SQLiteDatabase.releaseMemory();

        super.close();

    }

}
