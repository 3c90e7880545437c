package com.galrator.sdk.locationsdk;

import com.google.android.gms.location.DetectedActivity;

public class DebugMotionResultEvent
{
    public final DetectedActivity MotionActivity;
    public final DetectedActivity RunningOrWalking;

    public DebugMotionResultEvent(DetectedActivity events, DetectedActivity runningOrWalking)
    {
        // Copies type and confidence so later changes to the passed objects do not reach this
        // event. events must not be null, runningOrWalking may be.
        MotionActivity = new DetectedActivity(events.getType(), events.getConfidence());
        if (runningOrWalking != null) {
            RunningOrWalking = new DetectedActivity(runningOrWalking.getType(), runningOrWalking.getConfidence());
        } else {
            RunningOrWalking = null;
        }
    }

    public DebugMotionResultEvent(MotionRecognitionResult motionRecognitionResult) {
        this(motionRecognitionResult.MotionActivity, motionRecognitionResult.RunningOrWalking);
    }

    @Override
    public String toString()
    {
        String motionStatus;
        switch (MotionActivity.getType()) {
            case DetectedActivity.STILL:
                motionStatus = "Still";
                break;
            case DetectedActivity.IN_VEHICLE:
                motionStatus = "In Vehicle";
                break;
            case DetectedActivity.ON_FOOT:
                // Falls back to Walking when no running-or-walking result was attached.
                String runOrWalk = (RunningOrWalking != null && RunningOrWalking.getType() == DetectedActivity.RUNNING) ? "Running" : "Walking";
                motionStatus = "On Foot(" + runOrWalk + ")";
                break;
            case DetectedActivity.ON_BICYCLE:
                motionStatus = "On Bicycle";
                break;
            // Any other type, including running, walking or unknown as the main activity, is
            // reported as not On Foot.
            default:
                motionStatus = "not On Foot";
                break;
        }
        return motionStatus;
    }
}
