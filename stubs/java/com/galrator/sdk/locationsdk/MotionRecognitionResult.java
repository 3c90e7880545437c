// Stand-in for the location SDK's motion event (an outside SDK's internal): the most probable activity and, on foot, the running or walking one.
package com.galrator.sdk.locationsdk;

import com.google.android.gms.location.DetectedActivity;

public class MotionRecognitionResult {
    public final DetectedActivity MotionActivity;
    public final DetectedActivity RunningOrWalking;

    public MotionRecognitionResult(DetectedActivity motionActivity, DetectedActivity runningOrWalking) {
        MotionActivity = motionActivity;
        RunningOrWalking = runningOrWalking;
    }
}
