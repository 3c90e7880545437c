package com.c25k2.database;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

import java.io.Serializable;

/**
 * One timed part of an exercise (e.g. a warm-up walk or a run), read from the program's task
 * element and carried with its exercise.
 */
@Root(name = "task", strict = false)
public class Task implements Serializable, Parcelable {
    public static final Parcelable.Creator<Task> CREATOR = new Parcelable.Creator<Task>() {
        @Override
        public Task createFromParcel(Parcel source) {
            return new Task(source);
        }

        @Override
        public Task[] newArray(int size) {
            return new Task[size];
        }
    };

    @Attribute(name = "name", required = false)
    private String name;

    @Attribute(name = "count", required = false)
    private String count;

    /** Seconds. */
    @Attribute(name = "duration", required = false)
    private int duration;

    public Task() {
    }

    private Task(Parcel in) {
        this.name = in.readString();
        this.count = in.readString();
        this.duration = in.readInt();
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.count);
        dest.writeInt(this.duration);
    }
}
