/*
 * Receives passive location broadcasts as intents on the IntentService worker thread and stores
 * the location found in the shared LocationStore, tagged with where it came from. Two gates run
 * first, the global PassiveCollection.enabled flag and then the OptIn check for this context, and
 * the intent is dropped if either fails. A location under the fused-provider extra key takes
 * priority over one under LocationManager.KEY_LOCATION_CHANGED, so one intent stores at most one
 * location.
 */
package com.almeren.client.android;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

public class PassiveIntentService extends IntentService {
    private static final String TAG = PassiveIntentService.class.getSimpleName();

    public PassiveIntentService() {
        // The string given to IntentService names its worker thread.
        super("PassiveIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (!PassiveCollection.enabled) {
            AgentLog.debug(TAG, "passive disabled, dropping intent");
            return;
        }

        if (!OptIn.isOptedIn(this)) {
            AgentLog.debug(TAG, "user not opted-in, dropping intent");
            return;
        }

        AgentLog.debug(TAG, "got passive intent");

        // A null intent passes both gates and then does nothing.
        if (intent != null) {
            Location loc;
            if ((loc = intent.getParcelableExtra("com.google.android.location.LOCATION")) != null) {
                AgentLog.debug(TAG, "GoogleMaps passive location: " + Double.toString(loc.getLatitude()) + ", " + Double.toString(loc.getLongitude()));
                LocationStore.getInstance(getApplicationContext()).add(loc, "passive-fused");
            }
            else if (intent.getExtras() != null && intent.getExtras().containsKey(LocationManager.KEY_LOCATION_CHANGED)) {
                loc = (Location)intent.getExtras().get(LocationManager.KEY_LOCATION_CHANGED);
                // The key can be present with a null value; that case is logged and nothing is
                // stored.
                if (loc != null) {
                    AgentLog.debug(TAG, "LocationManager passive location: " + Double.toString(loc.getLatitude()) + ", " + Double.toString(loc.getLongitude()));
                    LocationStore.getInstance(getApplicationContext()).add(loc, "passive-lm");
                }
                else {
                    AgentLog.debug(TAG, "Null passive location received");
                }
            }
        }
    }
}
