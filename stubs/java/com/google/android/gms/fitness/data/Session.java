// Stand-in for Google Fit (play-services-fitness): one recorded activity session (name, activity, start and end).
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

public class Session {

    private final String name;
    private final String description;
    private final String identifier;
    private final String activity;
    private final long startTimeMillis;
    private final long endTimeMillis;

    private Session(Builder builder) {
        this.name = builder.name;
        this.description = builder.description;
        this.identifier = builder.identifier;
        this.activity = builder.activity;
        this.startTimeMillis = builder.startTimeMillis;
        this.endTimeMillis = builder.endTimeMillis;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getActivity() {
        return activity;
    }

    public long getStartTime(TimeUnit timeUnit) {
        return timeUnit.convert(startTimeMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit timeUnit) {
        return timeUnit.convert(endTimeMillis, TimeUnit.MILLISECONDS);
    }

    public static class Builder {
        private String name;
        private String description;
        private String identifier;
        private String activity;
        private long startTimeMillis;
        private long endTimeMillis;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setIdentifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        public Builder setActivity(String activity) {
            this.activity = activity;
            return this;
        }

        public Builder setStartTime(long time, TimeUnit timeUnit) {
            this.startTimeMillis = timeUnit.toMillis(time);
            return this;
        }

        public Builder setEndTime(long time, TimeUnit timeUnit) {
            this.endTimeMillis = timeUnit.toMillis(time);
            return this;
        }

        /**
         * A session needs a start time, and an end time that is not before it.
         */
        public Session build() {
            if (startTimeMillis <= 0) {
                throw new IllegalStateException("Start time should be specified.");
            }
            if (endTimeMillis != 0 && endTimeMillis < startTimeMillis) {
                throw new IllegalStateException("End time should be later than start time.");
            }
            return new Session(this);
        }
    }
}
