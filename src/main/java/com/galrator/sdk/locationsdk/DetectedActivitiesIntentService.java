package com.galrator.sdk.locationsdk;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DetectedActivitiesIntentService extends IntentService {

    private static final String TAG = "XadDetectedActService";

    public DetectedActivitiesIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
        DetectedActivity detectedActivity = result.getMostProbableActivity();

        // Stays null unless the most probable activity is ON_FOOT and a RUNNING or WALKING entry
        // exists.
        DetectedActivity runningOrWalkingActivity = null;
        //Determine if running or walking
        if (detectedActivity.getType() == DetectedActivity.ON_FOOT) {
            List<DetectedActivity> activities = result.getProbableActivities();
            for (DetectedActivity probableMotion : activities) {
                if ((probableMotion.getType() == DetectedActivity.RUNNING) || (probableMotion.getType() == DetectedActivity.WALKING)) {
                    // Keeps the highest-confidence entry. On a tie the earlier one in the list
                    // wins.
                    if ((runningOrWalkingActivity == null) || (probableMotion.getConfidence() > runningOrWalkingActivity.getConfidence())) {
                        runningOrWalkingActivity = probableMotion;
                    }
                }
            }
        }

        // Posted from the service's worker thread on the default EventBus.
        EventBus.getDefault().post(new MotionRecognitionResult(detectedActivity, runningOrWalkingActivity));
    }
}
