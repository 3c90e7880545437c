/*
 * Builds ordered lists of raw sound resource ids for WorkoutAlertManager to play, and vibrates the
 * phone. A minute count maps to a resource named "sound_" plus the number, looked up by name at
 * runtime, followed by the singular or plural minute clip. When the run label has the form "X of
 * Y", the list goes on to announce which run this is. vibratePhone checks a stored preference
 * before vibrating.
 */
package com.c25k.reboot.music.workout;

import android.content.Context;
import android.os.Vibrator;

import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class WorkoutAlertUtils {

    public static final int   WORKOUT_ALERT_WELCOME = R.raw.welcome;
    public static final int   WORKOUT_ALERT_WARMUP = R.raw.warmup;
    public static final int   WORKOUT_ALERT_BEGIN_RUNNING_FOR = R.raw.beginrun;
    private static final int WORKOUT_ALERT_YOU_ARE_ON_RUN = R.raw.youareonrun;
    public static final int   WORKOUT_ALERT_ONE_MINUTE_LEFT = R.raw.one_minute_left;
    public static final int WORKOUT_ALERT_WORKOUT_COMPLETE = R.raw.workout_complete;
    private static final int WORKOUT_ALERT_OF = R.raw.of;
    public static final int WORKOUT_ALERT_COOLDOWN = R.raw.cooldown;
    public static final int WORKOUT_ALERT_CROSS_TRAIN = R.raw.cross;
    public static final int WORKOUT_ALERT_WALKING = R.raw.walking;
    public static final int WORKOUT_ALERT_HALF_WAY = R.raw.halfway;
    public static final int WORKOUT_ALERT_BEEP = R.raw.alert;

    public static ArrayList<Integer> getNumberOfMinutesAlert(int minute, String currentRun){
        // getIdentifier returns 0 when no resource named sound_<minute> exists, so an unsupported
        // number puts 0 in the list.
        int numberOfMinutes = RunningApp.getApp().getResources().getIdentifier("sound_"+minute,"raw", RunningApp.getApp().getPackageName());
        int minuteOrMinutes = R.raw.minutes;
        if ( minute == 1)
            minuteOrMinutes = R.raw.minute;
        // The label "2 of 5" splits into "2 " and " 5", trimmed to sound_2 and sound_5. A label
        // without "of" yields one part, so only the two minute clips are returned.
        String[] currentRunMinutes = currentRun.split("of");

        if ( currentRunMinutes.length > 1 ) {
            int currentMinute = RunningApp.getApp().getResources().getIdentifier("sound_" + currentRunMinutes[0].trim(), "raw", RunningApp.getApp().getPackageName());
            int totalMinutes = RunningApp.getApp().getResources().getIdentifier("sound_" + currentRunMinutes[1].trim(), "raw", RunningApp.getApp().getPackageName());

            LogService.log("Workout","first sound of run " + currentRun);

            // With minute 3 and "2 of 5" the order is sound_3, minutes, youareonrun, sound_2, of,
            // sound_5.
            return new ArrayList<>(Arrays.asList(numberOfMinutes, minuteOrMinutes, WORKOUT_ALERT_YOU_ARE_ON_RUN, currentMinute, WORKOUT_ALERT_OF, totalMinutes));
        }
        LogService.log("Workout","second sound of run " + currentRun);
        return new ArrayList<>(Arrays.asList(numberOfMinutes, minuteOrMinutes));
    }

    /**
     * The same clips for a task duration given in seconds, spoken in whole minutes: 120 s and
     * "1 of 3" give sound_2, minutes, youareonrun, sound_1, of, sound_3.
     */
    public static ArrayList<Integer> getNumberOfDurationAlert(int durationInSeconds, String currentRun){
        // Integer division truncates: 90 s becomes 1, which picks the singular clip, and anything
        // under 60 s becomes sound_0.
        return getNumberOfMinutesAlert(durationInSeconds / 60, currentRun);
    }


    public static void vibratePhone(){
        // The vibrate setting counts as on when it has never been stored.
        if ( SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.VIBRATE_STATUS,true)) {
            Vibrator v = (Vibrator) RunningApp.getApp().getSystemService(Context.VIBRATOR_SERVICE);
            if (v != null) {
                // A single 500 ms vibration.
                v.vibrate(500);
            }
        }
    }
}
