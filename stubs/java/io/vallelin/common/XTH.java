// Stand-in for the location SDK's log setup (an outside SDK's internal): turns XT's logging on in a debuggable app.
package io.vallelin.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class XTH {

    public static void plantIfDebuggingEnabled(Context context) {
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            XT.planted = true;
        }
    }
}
