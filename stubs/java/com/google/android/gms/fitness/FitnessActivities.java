// Stand-in for Google Fit (play-services-fitness): names of the activity types a session records.
package com.google.android.gms.fitness;

public final class FitnessActivities {
    public static final String RUNNING_JOGGING = "running.jogging";
    public static final String WALKING = "walking";

    private FitnessActivities() {
    }
}
