package com.c25k.reboot.settings;

import android.app.AlarmManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;

import com.c25k.reboot.LocalHttp;
import com.c25k.reboot.R;
import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.c25k.reboot.workout.WorkoutUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each settings switch changes what the rest of the app reads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class SettingsSwitchesTest {

    @After
    public void clearServer() {
        System.clearProperty("c25k.server");
    }

    @Test
    public void switchesChangeTheScreenFlagAlarmsUnitsAndAlerts() {
        LocalHttp.serverDown();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().visible().get();
        RecyclerView list = settings.findViewById(R.id.recyclerViewSetting);
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();

        toggle(list, 18);
        assertTrue(keepsScreenOn(settings));
        toggle(list, 18);
        assertFalse(keepsScreenOn(settings));

        assertTrue(WorkoutUtils.getWorkoutDistance(1000).endsWith(" mi"));
        toggle(list, 17);
        assertTrue(WorkoutUtils.getWorkoutDistance(1000).endsWith(" km"));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) settings.getSystemService(Context.ALARM_SERVICE));
        toggle(list, 12);
        assertEquals(3, alarms.getScheduledAlarms().size());
        toggle(list, 12);
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            assertEquals("the weekly workout reminder is cancelled", 0, alarm.getIntervalMs());
        }

        toggle(list, 11);
        toggle(list, 13);
        toggle(list, 14);
        assertFalse(prefs.get(SharedPreferencesUtils.VOICES_STATUS, true));
        assertFalse(prefs.get(SharedPreferencesUtils.BEEPS_STATUS, true));
        assertFalse(prefs.get(SharedPreferencesUtils.VIBRATE_STATUS, true));
    }

    private static void toggle(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static boolean keepsScreenOn(SettingsActivity settings) {
        return (settings.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }
}
