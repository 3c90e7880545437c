package com.c25k.reboot.workout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import android.support.annotation.IntDef;
import android.support.v7.widget.LinearLayoutManager;

import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.database.models.Exercise;
import com.c25k.reboot.database.models.Task;
import com.c25k.reboot.home.BaseActivity;
import com.c25k.reboot.music.workout.WorkoutAlertUtils;
import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.c25k.reboot.utils.Utils;

import io.realm.RealmResults;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Static helpers for workout labels, durations, alerts, distance and dialogs. Text and resource
 * lookups go through RunningApp.getApp(), so the app must be created before calling them.
 */
public class WorkoutUtils {

    private static final String TAG = WorkoutUtils.class.getSimpleName();

    // enum defines different stages of the workout
    public enum WORKOUT_STATE {
        RESUME,
        PAUSE,
        START,
        END
    }

    // callback invoked on graduating
    public interface GraduateDialogListener {
        void startOnWeek9();
    }

    // callback invoked on the user's answer to turning on GPS
    public interface GPSStatusListener {

        void turnOn();
        void cancel();
    }

    public static final String JOGGING= "jogging";
    public static final String WALKING = "walking";
    public static final String COOLDOWN = "cooldown";
    public static final String WARMUP = "warmup";
    public static final String CROSS = "cross";
    public static final String CROSS_TRAIN = "cross-train";

    /**
     * Returns workout type
     * @param type workout type
     * @return Workout type name
     */
    public static String getWorkoutType(String type) {

        // Null and empty both give "", so callers never get null back.
        if (TextUtils.isEmpty(type)){
            return "";
        }

        String typeName = "";
        // Lowercasing first lets mixed-case names such as "Jogging" match the lowercase constants.
        type = type.toLowerCase();
        int id = -1;

        switch (type) {
            case WARMUP:
                id = R.string.text_warmup;
                break;
            case WALKING:
                id = R.string.text_walking;
                break;
            case JOGGING:
                id = R.string.text_jogging;
                break;
            case COOLDOWN:
                id = R.string.text_cool_down;
                break;
            case CROSS:
                id = R.string.text_cross;
                break;
            case CROSS_TRAIN:
                id = R.string.text_cross_train;
                break;
        }

        // Unknown types leave id at -1, so the method returns "" instead of looking up a resource.
        if (id > 0){
            typeName = RunningApp.getApp().getString(id);
        }

        return typeName;
    }

    /**
     * Returns the list item that needs to be in focus while scrolling
     * @param position current position in the list
     * @param exercises workout list
     * @param layoutManager layout manager providing visibility bounds
     * @return Item to be scrolled to
     */
    public static int getScrollingPosition(int position, RealmResults<Exercise> exercises,
                                    LinearLayoutManager layoutManager){

        // Both bounds are -1 when no item is laid out, which the first branch checks.
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        int scrollPosition;

        // With nothing visible, aim two items back so the item in focus is not at the top edge,
        // e.g. position 5 gives 3 and position 1 gives 0.
        if (lastVisibleItem < 0){
            // first item view is not visible on the screen
            scrollPosition =
                    (position > 2)? position - 2: 0;
        } else if ((position > firstVisibleItem) && (position < lastVisibleItem)){

            // The gap to the first visible item is checked before the gap to the last, so in a
            // short window the first-side rule wins. For example, first 3, last 9 and position 5
            // gives 4.
            if (position - firstVisibleItem == 2){
                // first or previous item is visible along with second item
                // scroll to previous item to center the item in focus
                scrollPosition =  position - 1;
            } else if (position - firstVisibleItem == 1){
                // item right after the first visible one: scroll two items back
                scrollPosition =  position - 2;
            } else if(lastVisibleItem - position == 2){
                // last item is visible along with next item
                // scroll to next item to center the item in focus
                scrollPosition =  position + 1;
            } else if(lastVisibleItem - position == 1){
                scrollPosition = position + 2;
            } else{
                scrollPosition =  position;
            }

        } else {

            // A null list skips this check. Near the end the result is the list size, e.g. size 10
            // and position 8 give 10.
            if (exercises != null && exercises.size() - position <= 2){
                // the difference is minimal scroll to the final position
                scrollPosition =  exercises.size();
            } else if (position > 1){

                // Outside the visible range, move two items further in the direction of travel:
                // position 7 below the window gives 9, and above it gives 5.
                if (position > firstVisibleItem){
                    scrollPosition =  position + 2;
                } else {
                    // last item is visible along with previous(pp) item
                    // scroll position is P(pp) + 2
                    scrollPosition =  position - 2;
                }
            } else {
                scrollPosition =  position;
            }
        }

        return scrollPosition;
    }

    /**
     * Using task retrieved from exercise, durations are added up.
     * If tasks are not available, old way of calculating the duration is used
     * @param exercise exercise from which duration needs to be calculated
     * @return total duration of the workout
     */
    static int getWorkoutDurationInSeconds(Exercise exercise) {

        int duration;
        // With no tasks, the exercise duration is taken as minutes and truncated to whole seconds,
        // e.g. 2.5 gives 150.
        if (exercise.getTask() == null || exercise.getTask().isEmpty()){
            duration = (int)(exercise.getDuration() * 60.0);
        } else {
            duration = 0;

            for (Task task : exercise.getTask() ) {
                // Task durations are summed as stored, with no conversion.
                duration += task.getDuration();
            }
        }

        return duration;
    }

    /**
     * Making comparison against warmup and cooldown types.
     * @param exercise list of tasks associated with the exercise
     * @return workout duration in seconds
     */
    public static int getWorkoutDurationInSecondsExceptWarmupAndCooldown(
            Exercise exercise) {

        int duration;
        if (exercise.getTask() == null || exercise.getTask().isEmpty()){
            duration = (int)(exercise.getDuration() * 60.0);
        } else {
            duration = 0;

            for (Task task : exercise.getTask() ) {
                // The match is case-sensitive and task names must be non-null. Only exact "warmup"
                // and "cooldown" are excluded.
                if (!task.getName().equals(WARMUP) &&
                        !task.getName().equals(COOLDOWN)){
                    duration += task.getDuration();
                }
            }
        }

        return duration;
    }

    /**
     * Converts given seconds to a mm:ss string
     * @param seconds seconds that require minute conversion
     * @return converted minute as a string
     */
    static String convertSecondsToMinutes(int seconds) {

        // less than a minute
        if (seconds < 60) {
            return (seconds < 10) ? "00:0" + seconds : "00:" + seconds;
        }

        // 180 seconds => 03:00
        int mins = seconds / 60;
        String minuteString = (mins < 10) ? "0" + mins : String.valueOf(mins);

        // remaining seconds
        mins = seconds % 60;
        String secondString = (mins < 10) ? "0" + mins : String.valueOf(mins);

        return minuteString + ":" + secondString;
    }

    /**
     * Returns the currently used workout images.
     * @param type workout type name
     * @return corresponding images
     */
    public static int getWorkoutBackgroundDrawable(String type) {
        // A null type throws here, unlike getWorkoutType. Cross and any unknown type fall through
        // to the warmup image.
        type = type.toLowerCase();
        int id;

        if (type.equals(JOGGING)){
            id = R.drawable.bg_jogging;
        } else if (type.equals(WALKING)){
            id = R.drawable.bg_walking;

        } else if (type.equals(COOLDOWN)){
            id = R.drawable.bg_cooldown;
        } else {
            id = R.drawable.bg_warmup;

        }
        return id;
    }

    /**
     * Returns the corresponding blurred image based on type
     * @param type workout type name
     * @return corresponding images
     */
    public static int getWorkoutBlurredBackgroundDrawable(String type) {
        // A null type throws. Walking, cross and unknown types all share the blurred warmup image.
        type = type.toLowerCase();

        int id;
        if (type.equals(JOGGING)){
            id = R.drawable.bg_jogging_blurred;
        } else if (type.equals(WALKING) || type.equals(CROSS) ||
                type.equals(CROSS_TRAIN)){
            id = R.drawable.bg_warmup_blurred;
        } else if (type.equals(COOLDOWN)){
            id = R.drawable.bg_cooldown_blurred;
        } else {
            id = R.drawable.bg_warmup_blurred;
        }
        return id;
    }

    /**
     * Returns workout alert id
     * @param task task which needs the specific alerts
     * @return List of alert ids
     */
    static ArrayList<Integer> getWorkoutAlerts(Task task, int day, int week) {

        // Order in the list is kept as added: welcome comes before warmup, and beginrun before the
        // duration alerts.
        ArrayList<Integer> alerts = new ArrayList<>();
        // Verbal alerts other than the basic ones are skipped for Chinese localization.
        boolean shouldUseEnglish = !Utils.isChineseLocalization();

        // The switch is case-sensitive and throws on a null name. Names that match no case give an
        // empty list.
        switch (task.getName()) {
            case WARMUP:
                // Only play welcome message during week 1 day 1

                if (shouldUseEnglish && week == 1 && day == 1) {
                    alerts.add(R.raw.welcome);
                }

                alerts.add(R.raw.warmup);
                break;

            case WALKING:
                alerts.add(R.raw.walking);
                break;
            case JOGGING:
                alerts.add(R.raw.beginrun);

                if (shouldUseEnglish) {
                    alerts.addAll(WorkoutAlertUtils.getNumberOfDurationAlert(
                            task.getDuration(), task.getCount()));
                }

                break;
            case COOLDOWN:
                alerts.add(R.raw.cooldown);

                break;
            case CROSS:
            case CROSS_TRAIN:
                if (shouldUseEnglish) {
                    alerts.add(R.raw.cross);
                }
                break;
        }

        return alerts;
    }

    /**
     * Returns distance based on the given units
     * @param distance distance in meters
     * @return distance in miles or kms
     */
    private static float getDistance(double distance) {
        // getting units
        boolean units = SharedPreferencesUtils.getInstance().
                get("units", true);

        // Example: distance 1000 and height 170 give 1000 × 170 × 0.499 = 84830. In km that is
        // 84830 / 1000 / 100 = 0.8483.
        float value =  calculateDistance(distance);

        // The "units" preference defaults to true, which means miles.
        if (units){
            // conversion from meters to miles
            value = (value/100)* (0.000621371f);
        } else {
            // conversion from meters to km
            value = value/1000/100;
        }

        return value;
    }

    /**
     * Computes calories based on user weight
     * @param distanceMoved distance moved by the user
     * @return calories burned
     */
    private static double getCalories(double distanceMoved){
        float distance = calculateDistance(distanceMoved);

        // Scales the same stride-based distance as getDistance by the stored weight.
        return distance / 100000f
                * SharedPreferencesUtils.getInstance().getHeightWeightSettings().getWeight() * 1.2345679012345678;
    }

    /**
     * Calculates the distance based on user height
     * @param distance in meters
     * @return distance based on users step stride length
     */
    private static float calculateDistance(double distance){
        double height =  SharedPreferencesUtils.getInstance().getHeightWeightSettings().getHeight();
        // Calculate distance based on estimated stride length of 50% of the user height
        return BigDecimal.valueOf(distance).multiply(BigDecimal.valueOf(height * 0.499f)).floatValue();
    }

    /**
     * Returns current time
     * @return current timestamp in millis
     */
    public static long getCompletionDate() {
        // Wall-clock time, so it can move if the device clock changes.
        return System.currentTimeMillis();
    }

    /**
     * Formats timestamp using the given pattern
     * @param timestamp timestamp in millis
     * @return formatted time
     */
    static String formatCompletionDate(long timestamp){

        Calendar cal = Calendar.getInstance(); // creates calendar
        cal.setTimeInMillis(timestamp); // sets calendar time/date
        // Fixed month-first pattern with a two-digit year, regardless of locale.
        return DateFormat.format("MM/dd/yy", cal).toString();
    }

    /**
     * Calculates user distance given meters moved
     * @param distance distance in meters
     * @return String with distance and unit
     */
    @SuppressLint("DefaultLocale")
    public static String getWorkoutDistance(double distance){

        // getting units
        float value =  getDistance(distance);
        String units;

        // Must read the same key and default as getDistance, or the label would not match the
        // converted number.
        boolean unit = SharedPreferencesUtils.getInstance().
                get("units", true);

        if (unit){
            units = RunningApp.getApp().getString(R.string
                    .text_distance_in_mile, String.format("%.2f", value));
        } else {
            units = RunningApp.getApp().getString(R.string
                    .text_distance_in_km, String.format("%.2f", value));
        }

        LogService.log(TAG, units);
        return units;
    }

    /**
     * Returns workout description based on the type
     * @param dataType corresponding data type
     * @return descriptionId
     */
    public static String getWorkoutDescriptionBasedOnType(@WorkoutDataType int dataType,
                                                               String descriptionId){

        // TIME, or any other value, returns the given descriptionId unchanged.
        switch (dataType){
            case WorkoutDataType.DISTANCE:
                descriptionId = RunningApp.getApp().getString(R.string.text_distance);
                break;
            case WorkoutDataType.CALORIES:
                descriptionId = RunningApp.getApp().getString(R.string.text_calories);
                break;
        }

        return descriptionId;
    }

    /**
     * Returns workout value formatted based on workout type
     * @param dataType workout type
     * @param distance distance value in meters
     * @param value existing value
     * @return updated value
     */
    public static String getWorkoutValueBasedOnType(@WorkoutDataType int dataType, double distance,
                                             String value){

        // The same distance argument feeds both the distance and the calories path. TIME returns
        // value unchanged.
        switch (dataType){
            case WorkoutDataType.DISTANCE:
                value = getWorkoutDistance(distance);
                break;
            case WorkoutDataType.CALORIES:
                value = getFormattedCalories(distance);
                break;
        }

        return value;
    }

    /**
     * Returns workout data type that represents the corresponding data
     * that needs to be possessed during workout by either time, distance or calories
     * @param type workout plan type
     * @return workout data type
     */
    public static @WorkoutDataType int getWorkoutDataType(int type) {

        // Plan type 0 maps to DISTANCE (1) and 1 maps to CALORIES (2). Any other value gives TIME,
        // so a WorkoutDataType constant must not be passed in here.
        int dataType = WorkoutDataType.TIME;

        switch (type){
            case 0:
                dataType = WorkoutDataType.DISTANCE;
                break;
            case 1:
                dataType = WorkoutDataType.CALORIES;
                break;
        }

        return dataType;
    }

    /**
     * Returns formatted calories for the given distance
     * @param value distance travelled
     * @return calories
     */
    @SuppressLint("DefaultLocale")
    public static String getFormattedCalories(double value){
        // Formatted in the default locale, so the decimal separator can be a comma.
        return String.format("%.2f",getCalories(value));
    }

    /**
     * Shows graduate dialog
     * @param baseActivity activity requesting dialog
     * @param listener to handle button clicks
     */
    public static void showGraduateDialog(BaseActivity baseActivity, GraduateDialogListener listener){
        // Graduates of the 5K plan may start the 10K plan on week 9; asked once, in the 10K app.
        if (!Utils.isC10KApp() || !SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.SHARED_PREF_KEY_GRADUATE_DIALOG, true)) {
            return;
        }
        SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_KEY_GRADUATE_DIALOG, false);
        new AlertDialog.Builder(baseActivity)
                .setTitle(R.string.text_graduate_title)
                .setMessage(R.string.text_graduate_message)
                .setPositiveButton(R.string.text_start_on_week_9, new GraduateClickListener(listener))
                .setNegativeButton(R.string.text_start_from_beginning, null)
                .show();
    }

    /**
     * Show dialog to get users consent to turn on GPS
     * @param activity current activity
     * @param listener for consent action
     */
    public static void showEnableGPSDialog(Activity activity, GPSStatusListener listener) {

        String html1 = RunningApp.getApp().getString(R.string.privacy_policy);
        String html = "<a href=\"http://www.runner-app.example/privacy-policy/\">" + html1 + "</a>";
        // The {privacy_policy} placeholder in the question text is replaced with the anchor, so
        // the link appears inline.
        String text = RunningApp.getApp().getString(R.string.gps_question)
                .replace("{privacy_policy}", html);



        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Each button dismisses the dialog and then calls exactly one listener method.
        builder.setPositiveButton(activity.getString(R.string.yes), (dialog, which) -> {
            dialog.dismiss();
            listener.turnOn();
        }).setNegativeButton(activity.getString(R.string.no),
                (dialog, which) -> {
                    dialog.dismiss();
                    listener.cancel();
                });

        // Setting dialog message
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setMessage(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        } else {
            builder.setMessage(Html.fromHtml(text));
        }

        AlertDialog dialog =  builder.create();
        // Not cancelable, so back or an outside tap cannot close it without one of the callbacks
        // running.
        dialog.setCancelable(false);
        dialog.show();
        // The message view is looked up only after show(). A LinkMovementMethod is needed for the
        // anchor to respond to taps.
        TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({WorkoutDataType.TIME, WorkoutDataType.DISTANCE, WorkoutDataType.CALORIES})
    public @interface WorkoutDataType{

        int TIME = 0;
        int DISTANCE = 1;
        int CALORIES = 2;
    }

    /**
     * Message codes 0–6 must stay distinct so receivers can tell them apart.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({WorkoutMsg.NEXT_WORKOUT, WorkoutMsg.PREVIOUS_WORKOUT, WorkoutMsg.PAUSE_WORKOUT,
            WorkoutMsg.RESUME_WORKOUT, WorkoutMsg.END_WORKOUT, WorkoutMsg.START_STEP_COUNTER,
    WorkoutMsg.STOP_SERVICE})
    public @interface WorkoutMsg {

        int NEXT_WORKOUT = 0;
        int PREVIOUS_WORKOUT = 1;
        int PAUSE_WORKOUT = 2;
        int RESUME_WORKOUT = 3;
        int END_WORKOUT = 4;
        int START_STEP_COUNTER = 5;
        int STOP_SERVICE = 6;
    }
}
