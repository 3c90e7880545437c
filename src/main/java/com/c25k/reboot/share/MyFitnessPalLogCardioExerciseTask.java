/*
 * Logs a finished workout to MyFitnessPal as two cardio entries, one for running and one for
 * walking. It runs off the UI thread as an AsyncTask. doInBackground opens a Realm and loads the
 * exercise by id. It totals task durations by kind, works out the energy for each kind, and passes
 * two JSON payloads to MfpUtils.postData. The true or false outcome then reaches the optional
 * MyFitnessPalSharingManager on the UI thread through onPostExecute.
 */
package com.c25k.reboot.share;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.c25k.reboot.database.DatabaseHelper;
import com.c25k.reboot.database.models.Exercise;
import com.c25k.reboot.database.models.Task;
import com.c25k.reboot.utils.LogService;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A Task to log a running exercise to a users MyFitnessPal account
 */

public class MyFitnessPalLogCardioExerciseTask extends AsyncTask<String, Void, Boolean> {

    private static final String TAG = MyFitnessPalLogCardioExerciseTask.class.getSimpleName();
    /**
     * Set once by the constructor. The id is resolved against the default Realm only when the task
     * runs, not when it is built.
     */
    private int exerciseId;
    // Used for communication between the task and the share activity
    private MyFitnessPalSharingManager myFitnessPalSharingManager;
    private String accessToken;
    private String userId;

    /**
     * Constructor
     */
    MyFitnessPalLogCardioExerciseTask(int exerciseId, String accessToken, String userId, MyFitnessPalSharingManager myFitnessPalSharingManager) {
        this.exerciseId = exerciseId;
        this.accessToken = accessToken;
        this.userId = userId;
        this.myFitnessPalSharingManager = myFitnessPalSharingManager;
    }

    /**
     * The date pattern is formatted without an explicit Locale, which this lint suppression
     * allows.
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    protected Boolean doInBackground(String... strings) {

        boolean result;

        // The Realm instance is opened on the background thread that uses it and is closed before
        // doInBackground returns, on both the found and not-found branches.
        Realm realm = Realm.getDefaultInstance();
        Exercise exercise = DatabaseHelper.getExerciseById(realm, exerciseId);

        if (exercise != null) {

            // The start time is the current instant in UTC with a two-digit year, month and day,
            // then 24-hour time. Both payloads get this same value.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMdd HH:mm:ss");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The Calendar's locale does not change the output, because the time zone comes from
            // the formatter set just above.
            Calendar cal = Calendar.getInstance(Locale.getDefault());
            String nowTime = simpleDateFormat.format(cal.getTime());

            try {

                List<Task> taskList = exercise.getTask();

                // get progress
                int duration = 0;
                int runningDuration = 0;
                int walkingDuration = 0;

                // Only tasks named exactly "jogging" count as running time. Every other non-null
                // task, whatever its name, adds to walking time, and null entries are skipped.
                for (int i = 0; i < taskList.size(); i++) {
                    Task task = taskList.get(i);
                    if (task != null) {
                        duration = task.getDuration();
                        if (task.getName().equals("jogging")) {
                            runningDuration += duration;
                        } else {
                            walkingDuration += duration;
                        }
                    }
                }

                // This is a fallback estimate: duration times speed, divided by 3600, times
                // CALORIES_PER_MILE, then truncated to int. For 1800 seconds at a speed S it gives
                // S/2 times CALORIES_PER_MILE.
                String energyRunning = String.valueOf((int) (runningDuration * MfpUtils.RUNNING_SPEED / (3600) * MfpUtils.CALORIES_PER_MILE));
                String energyWalking = String.valueOf((int) (walkingDuration * MfpUtils.WALKING_SPEED / (3600) * MfpUtils.CALORIES_PER_MILE));

                // When the exercise has stored calories, they replace both estimates. The odd unit
                // goes to walking, so "301" gives running 150 and walking 151. A value such as
                // "250.7" is truncated to 250 and split 125/125.
                if (exercise.getCalories() != null) {

                    // Split the recorded calories between running and walking
                    int calories;

                    try {
                        calories = (int) Float.parseFloat(exercise.getCalories());
                        int runningCal = calories / 2;
                        int walkingCal = calories / 2 + (calories % 2);

                        energyRunning = String.valueOf(runningCal);
                        energyWalking = String.valueOf(walkingCal);

                        LogService.log(TAG, energyRunning + " " + energyWalking);
                    } catch (NumberFormatException e) {
                        // On a parse failure the duration-based estimates computed above are kept,
                        // and both posts still go ahead.
                        LogService.log(TAG,"calories formatting issue");
                    }
                }

                // Durations are sent multiplied by 1000, so 1800 seconds of running becomes
                // 1800000. Energy is inserted as a bare number.
                String payload = "{" +
                        "\"action\": \"log_cardio_exercise\", " +
                        "\"access_token\": \"" + accessToken + "\", " +
                        "\"app_id\": \"" + MfpUtils.MFP_APP_ID + "\", " +
                        "\"exercise_id\": " + MfpUtils.MFP_RUNNING_ID + " , " +
                        "\"duration\": " + (runningDuration * 1000) + ", " +
                        "\"energy_expended\": " + energyRunning + ", " +
                        "\"start_time\": \"" + nowTime + "\", " +
                        "\"status_update_message\": \"Running.\", " +
                        "\"units\": \"US\"}";
                // Running is posted before walking. If the walking post throws, the running entry
                // has already been sent, yet the task still reports false.
                MfpUtils.postData(payload, accessToken, userId);

                String payload2 = "{" +
                        "\"action\": \"log_cardio_exercise\", " +
                        "\"access_token\": \"" + accessToken + "\", " +
                        "\"app_id\": \"" + MfpUtils.MFP_APP_ID + "\", " +
                        "\"exercise_id\": " + MfpUtils.MFP_WALKING_ID + " , " +
                        "\"duration\": " + (walkingDuration * 1000) + ", " +
                        "\"energy_expended\": " + energyWalking + ", " +
                        "\"start_time\": \"" + nowTime + "\", " +
                        "\"status_update_message\": \"Walking.\", " +
                        "\"units\": \"US\"}";
                // The walking entry is posted even when the walking duration is zero.
                MfpUtils.postData(payload2, accessToken, userId);

                result = true;

            } catch (Throwable e) {
                LogService.log(TAG,e.getMessage());
                result = false;
            }

        } else {
            result = false;
        }

        realm.close();
        return result;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        // Let the sharing activity knows the result of the task
        if (myFitnessPalSharingManager != null) {
            myFitnessPalSharingManager.onSharingFinished(aBoolean);
        }
    }

    /**
     * Interface to communicate between the task and the sharing activity
     */
    interface MyFitnessPalSharingManager {
        void onSharingFinished(boolean isSuccess);
    }

}
