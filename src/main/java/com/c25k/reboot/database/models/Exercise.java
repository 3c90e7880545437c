/*
 * Realm-persisted record of one scheduled session, keyed by an integer id and placed by week and
 * day. It holds a planned duration, text, a calorie string, a linked list of Task rows and
 * progress fields such as completion time, finish and unlock flags, steps, a custom duration and
 * two last-position markers. On a managed instance every getter and setter goes through Realm's
 * generated proxy, so calls must run on the owning Realm's thread and setters inside a write
 * transaction.
 */
package com.c25k.reboot.database.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Exercise extends RealmObject {

    /**
     * Realm enforces uniqueness here: copyToRealm with an id that already exists throws, while
     * copyToRealmOrUpdate overwrites the stored row.
     */
    @PrimaryKey private int id;
    private int week;
    private int day;

    /**
     * A double, while customDuration and each Task duration are ints; this class fixes no unit for
     * any of them.
     */
    private double duration;

    private String description;
    private String calories;

    /**
     * Stored as links to Task rows, not embedded copies, so the same Task row can appear in more
     * than one list.
     */
    private RealmList<Task> task;
    private long completionDate;
    private int isFinished;
    private int steps;
    private boolean isDurationReCalculated;
    private int customDuration;

    private int lastWorkout;
    private int lastExercise;

    private int isUnlocked;

    /**
     * Realm needs this public no-argument constructor to build instances. The two markers start at
     * -1 rather than the int default 0, so a stored 0 stays distinct from a value never set.
     */
    public Exercise() {
        calories = null;
        isDurationReCalculated = false;
        lastExercise = -1;
        lastWorkout = -1;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public RealmList<Task> getTask() {
        return task;
    }

    public void setTask(RealmList<Task> task) {
        this.task = task;
    }


    public long getCompletionDate() {
        return completionDate;
    }

    public void setCompletionDate(long completionDate) {
        this.completionDate = completionDate;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * No setter for this field exists in the class, so it stays at the constructor's false unless
     * Realm loads a different stored value.
     */
    public boolean isDurationReCalculated() {
        return isDurationReCalculated;
    }

    public int getCustomDuration() {
        return customDuration;
    }

    public void setCustomDuration(int customDuration) {
        this.customDuration = customDuration;
    }

    public int getLastExercise() {
        return lastExercise;
    }

    public void setLastExercise(int lastExercise) {
        this.lastExercise = lastExercise;
    }

    public int getLastWorkout() {
        return lastWorkout;
    }

    public void setLastWorkout(int lastWorkout) {
        this.lastWorkout = lastWorkout;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public String getCalories() {
        return calories;
    }

    public void setCalories(String calories) {
        this.calories = calories;
    }

    public int getIsUnlocked() {
        return isUnlocked;
    }

    public void setIsUnlocked(int isUnlocked) {
        this.isUnlocked = isUnlocked;
    }

    /**
     * On a managed object each field read here comes from the database, and the task list is
     * printed through RealmList's own toString.
     */
    @Override
    public String toString() {
        return "Exercise{" +
                "id=" + id +
                ", week=" + week +
                ", day=" + day +
                ", duration=" + duration +
                ", description='" + description + '\'' +
                ", calories='" + calories + '\'' +
                ", task=" + task +
                ", completionDate=" + completionDate +
                ", isFinished=" + isFinished +
                ", steps=" + steps +
                ", isDurationReCalculated=" + isDurationReCalculated +
                ", customDuration=" + customDuration +
                ", lastExercise=" + lastExercise +
                ", lastWorkout=" + lastWorkout +
                '}';
    }
}
