package com.almeren.client.android;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

/**
 * Each intent is handled on the IntentService worker thread, one at a time, so av receives
 * locations in arrival order.
 */
public class PassiveIntentService extends IntentService {
    private static final String TAG = PassiveIntentService.class.getSimpleName();

    public PassiveIntentService() {
        super("PassiveIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Both gates run before the intent is read, so a dropped intent records nothing.
        if (!h.H) {
            c.a(TAG, "passive disabled, dropping intent");
            return;
        }

        if (!ae.b(this)) {
            c.a(TAG, "user not opted-in, dropping intent");
            return;
        }

        c.a(TAG, "got passive intent");

        // IntentService can deliver a null intent when the service is restarted.
        if (intent != null) {
            Location loc;
            // The fused extra wins. When it is present, the LocationManager extra is never read,
            // so one intent yields at most one location.
            if ((loc = intent.getParcelableExtra("com.google.android.location.LOCATION")) != null) {
                c.a(TAG, "GoogleMaps passive location: " + Double.toString(loc.getLatitude()) + ", " + Double.toString(loc.getLongitude()));
                av.a(getApplicationContext()).a(loc, "passive-fused");
            }
            else if (intent.getExtras() != null && intent.getExtras().containsKey(LocationManager.KEY_LOCATION_CHANGED)) {
                loc = (Location)intent.getExtras().get(LocationManager.KEY_LOCATION_CHANGED);
                if (loc != null) {
                    c.a(TAG, "LocationManager passive location: " + Double.toString(loc.getLatitude()) + ", " + Double.toString(loc.getLongitude()));
                    av.a(getApplicationContext()).a(loc, "passive-lm");
                }
                else {
                    c.a(TAG, "Null passive location received");
                }
            }
        }
    }
}
