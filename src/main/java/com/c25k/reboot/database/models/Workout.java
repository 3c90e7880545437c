/*
 * Realm-persisted container whose only field is an ordered RealmList linking to Exercise rows;
 * with no primary key, it can't be upserted by id.
 */
package com.c25k.reboot.database.models;

import io.realm.RealmList;
import io.realm.RealmObject;

public class Workout extends RealmObject {

    private RealmList<Exercise> exercises;

    public Workout() {
    }

    public RealmList<Exercise> getExercises() {
        return exercises;
    }

    public void setExercises(RealmList<Exercise> exercises) {
        this.exercises = exercises;
    }
}
