// Stand-in for the panel SDK's opt-in check (an outside SDK's internal): opted in unless "opted_out" is set in its preferences.
package com.almeren.client.android;

import android.content.Context;

class OptIn {
    static boolean isOptedIn(Context context) {
        return !context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getBoolean("opted_out", false);
    }
}
