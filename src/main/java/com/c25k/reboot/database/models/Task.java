/*
 * Realm-persisted step inside an Exercise, with a name, an integer duration, a count kept as text,
 * a primary-key id and the integer id of its owning exercise.
 */
package com.c25k.reboot.database.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Task extends RealmObject {

    private String name;
    private int duration;
    private String count;
    @PrimaryKey private int id;
    /**
     * A plain integer, not a Realm link; nothing in this class keeps it in step with the Exercise
     * whose list holds this row.
     */
    private int exercise_id;

    /**
     * Realm requires this constructor; every field starts at its Java default, strings null and
     * ints 0.
     */
    public Task() {}

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getExercise_id() {
        return exercise_id;
    }

    public void setExercise_id(int exercise_id) {
        this.exercise_id = exercise_id;
    }

    @Override
    public String toString() {
        return "Task{" +
                "name='" + name + '\'' +
                ", duration=" + duration +
                ", count='" + count + '\'' +
                ", id=" + id +
                ", exerciseId=" + exercise_id +
                '}';
    }
}
