// Stand-in for the panel SDK's logger (an outside SDK's internal, under the short name its callers use): android.util.Log.
package com.almeren.client.android;

import android.util.Log;

class c {
    static void a(String tag, String message) {
        Log.d(tag, message);
    }
}
