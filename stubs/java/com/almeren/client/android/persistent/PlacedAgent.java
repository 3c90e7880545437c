// Stand-in for the panel SDK's entry point (an outside SDK no registry serves): registering records the time in its preferences only; nothing is sent.
package com.almeren.client.android.persistent;

import android.content.Context;
import android.util.Log;

public class PlacedAgent {

    public static void registerUser(Context context) {
        context.getApplicationContext().getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit()
                .putLong("registered_at", System.currentTimeMillis())
                .apply();
        Log.i("PlacedAgent", "user registered");
    }
}
