package com.c25k2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.c25k2.database.Exercise;

public class GoToShareBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Exercise selectedExercise = intent.getParcelableExtra("exercise");
        // Defaults to 0 when the extra is absent.
        int steps = intent.getIntExtra("steps", 0);

        Intent shareIntent = new Intent(context, ShareActivity.class);
        // Needed because a receiver's Context is not an Activity, and starting an activity from it
        // requires a new task.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.putExtra("KEY_SELECTED_DATA", (Parcelable) selectedExercise);
        shareIntent.putExtra("steps", steps);
        context.startActivity(shareIntent);
    }
}
