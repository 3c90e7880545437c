package com.c25k2.utils;

/**
 * Holds app-wide constant identifiers read by other classes.
 */
public class AppUtils {
    /**
     * Compile-time constants are inlined, so callers must be recompiled after a change.
     */
    public static final String ID_Skydeo_AppName = "YOUR_SKYDEO_APP_NAME";
    public static final String ID_Skydeo_Secret = "YOUR_SKYDEO_SECRET";

}
