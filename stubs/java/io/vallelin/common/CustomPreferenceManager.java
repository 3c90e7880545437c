// Stand-in for the location SDK's preference files (an outside SDK's internal): its own SharedPreferences, one for settings and one for consent.
package io.vallelin.common;

import android.content.Context;
import android.content.SharedPreferences;

public class CustomPreferenceManager {

    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("xm_prefs", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getGdprSharedPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("xm_gdpr_prefs", Context.MODE_PRIVATE);
    }
}
