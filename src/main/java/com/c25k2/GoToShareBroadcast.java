/*
 * Handles a broadcast carrying a parcelable "exercise" by opening ShareActivity with that
 * exercise's week, day and id.
 */
package com.c25k2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.c25k.reboot.share.ShareActivity;
import com.c25k2.database.Exercise;

public class GoToShareBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Exercise selectedExercise = intent.getParcelableExtra("exercise");

        Intent shareIntent = new Intent(context, ShareActivity.class);
        // A receiver's Context is not an Activity, so the new-task flag is needed for
        // startActivity to launch from it.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.putExtra(ShareActivity.KEY_FINISHED_EXERCISE_WEEK, selectedExercise.getWeek());
        shareIntent.putExtra(ShareActivity.KEY_FINISHED_EXERCISE_DAY, selectedExercise.getDay());
        shareIntent.putExtra(ShareActivity.KEY_EXERCISE_ID, selectedExercise.getId());
        context.startActivity(shareIntent);
    }
}
