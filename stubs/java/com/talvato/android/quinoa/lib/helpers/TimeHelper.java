// Stand-in for the Sense360 SDK's clock (an outside SDK's internal): the wall clock.
package com.talvato.android.quinoa.lib.helpers;

public class TimeHelper {

    public long getCurrentTimeInMills() {
        return System.currentTimeMillis();
    }
}
