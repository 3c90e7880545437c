/*
 * Broadcasts the plInitializeKey action twice, first with another package's aid and then with this
 * app's. It checks that only the second writes a registration time to AppPrefs and a last-init
 * time to the default preferences.
 */
package io.vallelin.pl;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import io.vallelin.common.CustomPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyPlReceiverTest {

    @Test
    public void ownBroadcastRegistersThePanelUser() {
        Application app = RuntimeEnvironment.getApplication();
        // The same action meant for another app is ignored.
        app.sendBroadcast(new Intent("plInitializeKey").putExtra("aid", "com.other.app"));
        // Runs the queued broadcast on the main looper before the preferences are read.
        shadowOf(Looper.getMainLooper()).idle();
        // 0 is the default here, so it means nothing was written.
        assertEquals(0, app.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getLong("registered_at", 0));

        app.sendBroadcast(new Intent("plInitializeKey").putExtra("aid", app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getLong("registered_at", 0) > 0);
        assertTrue(CustomPreferenceManager.getDefaultSharedPreferences(app).getLong("PL_LAST_INIT_KEY", 0) > 0);
    }
}
