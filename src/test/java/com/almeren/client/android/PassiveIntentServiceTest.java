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
        av.a(app).locations.clear();
    }

    private void send(double latitude, double longitude) {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        Intent intent = new Intent(app, PassiveIntentService.class).putExtra("com.google.android.location.LOCATION", location);
        Robolectric.buildIntentService(PassiveIntentService.class, intent).create().handleIntent();
    }

    @Test
    public void fusedLocationIsRecorded() {
        send(47.6, -122.3);
        assertEquals(1, av.a(app).locations.size());
        assertEquals("passive-fused", av.a(app).locations.get(0).getProvider());
        assertEquals(47.6, av.a(app).locations.get(0).getLatitude(), 0);
    }

    @Test
    public void optedOutUserLocationIsDropped() {
        app.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit().putBoolean("opted_out", true).commit();
        send(47.6, -122.3);
        assertTrue(av.a(app).locations.isEmpty());
    }
}
