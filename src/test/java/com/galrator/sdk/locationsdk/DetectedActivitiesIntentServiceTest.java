/*
 * Feeds DetectedActivitiesIntentService an activity-recognition result and checks the
 * MotionRecognitionResult it posts on the default EventBus: the most likely activity overall and
 * the likelier of running and walking.
 */
package com.galrator.sdk.locationsdk;

import android.content.Intent;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DetectedActivitiesIntentServiceTest {
    private MotionRecognitionResult posted;

    @Subscribe
    public void onMotion(MotionRecognitionResult result) {
        posted = result;
    }

    @Test
    public void onFootPostsTheLikelierOfRunningAndWalking() {
        ActivityRecognitionResult result = new ActivityRecognitionResult(Arrays.asList(
                new DetectedActivity(DetectedActivity.ON_FOOT, 80),
                new DetectedActivity(DetectedActivity.WALKING, 30),
                new DetectedActivity(DetectedActivity.RUNNING, 60)), 1000L, 1000L);
        // Play services hands the result over under this extra.
        Intent intent = new Intent().putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", result);
        // Registered only around handleIntent and removed in finally, so a failure does not leave
        // this test subscribed on the shared default bus; the event must therefore arrive before
        // handleIntent returns.
        EventBus.getDefault().register(this);
        try {
            Robolectric.buildIntentService(DetectedActivitiesIntentService.class, intent).create().handleIntent();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // ON_FOOT at 80 has the highest confidence, and RUNNING at 60 beats WALKING at 30.
        assertEquals(DetectedActivity.ON_FOOT, posted.MotionActivity.getType());
        assertEquals(DetectedActivity.RUNNING, posted.RunningOrWalking.getType());
    }
}
