/*
 * Models one workout session that the Simple XML framework loads from XML, and carries it between
 * Android components either as a Parcelable or through Java serialization. Week, day, a duration
 * in minutes, a description and an optional task list come from XML attributes and elements.
 * Completion fields, id, last-exercise and last-workout values and calories are set through
 * setters. The length in seconds is worked out when asked for: it is the sum of the task durations
 * when there are tasks, and that sum is cached; otherwise it is the minute value converted to
 * seconds. The parcel constructor and writeToParcel must handle the same fields in the same order.
 */
package com.c25k2.database;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Exercise implements Serializable, Parcelable {
    public static final Parcelable.Creator<Exercise> CREATOR = new Parcelable.Creator<Exercise>() {
        @Override
        public Exercise createFromParcel(Parcel source) {
            return new Exercise(source);
        }

        @Override
        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }
    };
    private static final long serialVersionUID = 3931126155717104781L;
    /**
     * Task elements sit directly under the root rather than inside a wrapper element; required =
     * false leaves this field null when none appear.
     */
    @ElementList(inline = true, name = "task", required = false)
    private List<Task> task;

    @Attribute(name = "week")
    private int week;

    @Attribute(name = "day")
    private int day;

    @Attribute(name = "duration")
    private double duration;

    @Attribute(name = "description")
    private String description;

    @Attribute(name = "completeDate", required = false)
    private String completeDate;

    private long completion_date;
    private int is_finished;

    private int id;

    /**
     * Holds the cached sum of task durations in seconds, valid while isDurationReCalculated is
     * true. Neither field is written to the parcel, so an unparcelled copy recomputes the sum on
     * first use.
     */
    private int customDuration;
    private boolean isDurationReCalculated = false;
    private int lastExercise = -1;
    private int lastWorkout = -1;
    private String calories= null;

    public Exercise () {

    }
    // Parcelling part
    public Exercise(Parcel in){
        this.week = in.readInt();
        this.day = in.readInt();
        this.duration = in.readDouble();
        this.description = in.readString();

        // readTypedList fills an existing list, so the list must be allocated first; after
        // unparcelling it is non-null even when the writer had no tasks.
        this.task = new ArrayList<>();
        in.readTypedList(task, Task.CREATOR);

        this.completeDate = in.readString();
        this.completion_date = in.readLong();
        this.is_finished = in.readInt();
        this.id = in.readInt();
        this.lastExercise = in.readInt();
        this.lastWorkout = in.readInt();
        this.calories = in.readString();
    }


    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    /**
     * Example: tasks of 60, 90 and 30 seconds give 180, which is cached for later calls. With no
     * tasks and a duration of 25.5 minutes the result is 1530, and it is computed again on every
     * call because that branch sets no cache.
     */
    public int getDurationAsSeconds() {
        if (isDurationReCalculated){

            // A cached sum of 0 is treated as not cached, so the tasks are summed again.
            return customDuration == 0 ? recalculateDuration() : customDuration;
        }else {
            return recalculateDuration();
        }
    }

    private int recalculateDuration() {
        if(getTask() != null && getTask().size() > 0){
            Log.d("GETDURATIONISCALLED", "now "+isDurationReCalculated);
            // The total is reset before summing so that a repeated recalculation does not add onto
            // the previous total.
            customDuration = 0;
            for (Task task : getTask()) {
                customDuration += task.getDuration();
            }
            isDurationReCalculated = true;
            return customDuration;
        }else {
            return (int) (duration * 60);
        }

    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Task> getTask() {
        return task;
    }

    /**
     * Clearing the flag makes the next getDurationAsSeconds call sum the new tasks. Editing the
     * returned list in place does not clear the flag, so only setTask does.
     */
    public void setTask(List<Task> task) {
        this.task = task;
        this.isDurationReCalculated = false;
    }

    public String getCompleteDate() {
        return completeDate;
    }

    public void setCompleteDate(String completeDate) {
        this.completeDate = completeDate;
    }

    /**
     * Completion is judged only by completeDate being present, independent of completion_date and
     * is_finished.
     */
    public boolean isComplete() {
        return completeDate != null;
    }

    public long getCompletion_date() {
        return completion_date;
    }

    public void setCompletion_date(long completion_date) {
        this.completion_date = completion_date;
    }

    public int getIs_finished() {
        return is_finished;
    }

    public void setIs_finished(int is_finished) {
        this.is_finished = is_finished;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.week);
        dest.writeInt(this.day);
        dest.writeDouble(this.duration);
        dest.writeString(this.description);
        dest.writeTypedList(this.task);
        dest.writeString(this.completeDate);
        dest.writeLong(this.completion_date);
        dest.writeInt(this.is_finished);
        dest.writeInt(this.id);
        dest.writeInt(this.lastExercise);
        dest.writeInt(this.lastWorkout);
        dest.writeString(this.calories);
    }

    public int getLastWorkout() {
        return lastWorkout;
    }

    public void setLastWorkout(int lastWorkout) {
        this.lastWorkout = lastWorkout;
    }

    public int getLastExercise() {
        return lastExercise;
    }

    public void setLastExercise(int lastExercise) {
        this.lastExercise = lastExercise;
    }


    public String getCalories() {
        return calories;
    }

    public void setCalories(String calories) {
        this.calories = calories;
    }
}
