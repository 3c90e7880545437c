// Stand-in for the panel SDK's logger (an outside SDK's internal): android.util.Log.
package com.almeren.client.android;

import android.util.Log;

class AgentLog {
    static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
