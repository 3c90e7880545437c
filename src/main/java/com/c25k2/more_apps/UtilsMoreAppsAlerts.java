/*
 * Stores a true flag for each bundle or app name in a private preferences file to mark it as seen.
 * A name never saved, or a null context, reads as false, and saving with a null context does
 * nothing.
 */
package com.c25k2.more_apps;

import android.content.Context;
import android.content.SharedPreferences;

public class UtilsMoreAppsAlerts {

	public static final String SHARED_PREF = "c25k_alerts";

	public static void saveAlert(Context context, String bundleName) {
		if(context != null) {
			SharedPreferences settings = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(bundleName, true);
			// commit writes synchronously, so a getAlert call right after this sees the flag.
			editor.commit();
		}
	}
	
	public static boolean getAlert(Context context, String bundleName) {
		boolean alert = false;
		
		if(context != null) {
			SharedPreferences settings = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
			alert = settings.getBoolean(bundleName, false);
		}
		
		return alert;
	}
}
