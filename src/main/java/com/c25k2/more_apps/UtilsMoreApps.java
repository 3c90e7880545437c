/*
 * Returns the more-apps plist text. It downloads a fresh copy at most once every two days, and
 * only when the device has a network connection; otherwise it reuses the copy saved in Settings. A
 * successful download is saved together with its timestamp, and a failed one falls back to the
 * saved copy.
 */
package com.c25k2.more_apps;

import android.content.Context;

import com.c25k2.utils.Settings;
import com.c25k2.utils.Utils;

import java.util.Calendar;

public class UtilsMoreApps {

	public static String requestMoreAppsPlist(Context context) {
		Calendar cal = Calendar.getInstance();
		// Seconds since the epoch, compared with the saved timestamp in the same unit.
		long now = cal.getTimeInMillis() /1000;
		long lastMoreRequest = Settings.getSavedMoreAppsTimestamp(context);
		
		boolean requestNewPlist = false;
		
		// A negative saved timestamp forces a download; otherwise 2*24*60*60 = 172800 seconds must
		// have passed.
		if(lastMoreRequest < 0 || now - lastMoreRequest > 2*24*60*60)
			requestNewPlist = true;
		
		String moreApps = ""; // Points to PLIST
		
		if(requestNewPlist && Utils.hasNetworkConnection(context)) {
			
			String stringUrl = "https://www.app-config.example/config/";
			// Adding the current time as a query parameter makes each request URL distinct.
			String cache = "?t=" + now;
			
			if("android".equals("Amazon")) {
				
				stringUrl += "WSLMoreAppsData_C25K_Amazon.plist" + cache;
				
			} else if("android".equals("samsung")) {
				
				stringUrl += "WSLMoreAppsData_C25K_Samsung.plist" + cache;
				
			} else {
				stringUrl += "WSLMoreAppsData_C25K_Google.plist" + cache;
			}
			


			moreApps = Utils.readFile(stringUrl);
			
			if(moreApps != null)
				Settings.saveMoreApps(context, moreApps, now);
			else
				moreApps = Settings.getSavedMoreApps(context);
		} else {
			moreApps = Settings.getSavedMoreApps(context);
		}
		
		// Empty or missing text is returned as null, so callers need check only for null.
		if(moreApps == null || moreApps.length() == 0)
			moreApps = null;
		
		return moreApps;
	}
}
