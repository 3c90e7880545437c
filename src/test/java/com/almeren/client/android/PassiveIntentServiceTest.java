/*
 * Robolectric tests that hand a location to PassiveIntentService and then check what the
 * LocationStore singleton holds. The store is emptied before each test so the counts begin at
 * zero.
 */
package com.almeren.client.android;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PassiveIntentServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearStore() {
        LocationStore.getInstance(app).locations.clear();
    }

    private void send(double latitude, double longitude) {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The service reads the location from the extra under this key.
        Intent intent = new Intent(app, PassiveIntentService.class).putExtra("com.google.android.location.LOCATION", location);
        // Building the service and calling handleIntent runs its work on the test thread, so the
        // store is filled before the assertions.
        Robolectric.buildIntentService(PassiveIntentService.class, intent).create().handleIntent();
    }

    @Test
    public void fusedLocationIsRecorded() {
        send(47.6, -122.3);
        assertEquals(1, LocationStore.getInstance(app).locations.size());
        // The stored copy carries the provider with a "passive-" prefix.
        assertEquals("passive-fused", LocationStore.getInstance(app).locations.get(0).getProvider());
        assertEquals(47.6, LocationStore.getInstance(app).locations.get(0).getLatitude(), 0);
    }

    @Test
    public void optedOutUserLocationIsDropped() {
        // Using commit rather than apply writes the opt-out before the service reads it.
        app.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit().putBoolean("opted_out", true).commit();
        send(47.6, -122.3);
        assertTrue(LocationStore.getInstance(app).locations.isEmpty());
    }
}
