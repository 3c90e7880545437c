// Stand-in for the Sense360 SDK's time units (an outside SDK's internal).
package com.talvato.android.quinoa.lib;

public enum TimeConstants {
    DAY(24L * 60 * 60 * 1000);

    private final long ms;

    TimeConstants(long ms) {
        this.ms = ms;
    }

    public long numMs(int count) {
        return ms * count;
    }
}
