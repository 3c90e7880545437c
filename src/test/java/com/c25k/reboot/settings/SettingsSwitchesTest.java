/*
 * Drives SettingsActivity's switch list under Robolectric and checks, after each press, what other
 * code reads: the window's keep-screen-on flag, the distance unit WorkoutUtils formats, the alarms
 * AlarmManager holds, the stored alert preferences, the button click sound, whether the home
 * screen opens the tips screen, and the version shown in the about dialog. Rows are pressed by
 * adapter position through toggle, which idles the main looper afterwards so posted work lands
 * before each assertion. Each test first calls LocalHttp.serverDown, and the @After step undoes
 * the shared state the tests leave behind.
 */
package com.c25k.reboot.settings;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;
import android.widget.TextView;

import com.c25k.reboot.LocalHttp;
import com.c25k.reboot.R;
import com.c25k.reboot.home.BaseActivity;
import com.c25k.reboot.home.MainActivity;
import com.c25k.reboot.music.workout.SoundPoolManager;
import com.c25k.reboot.tips.TipsScreenActivity;
import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.c25k.reboot.workout.WorkoutUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each settings switch changes what the rest of the app reads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class SettingsSwitchesTest {

    /**
     * Runs after each test: clears the c25k.server property and the static quote, so a later test
     * in the same JVM sees neither.
     */
    @After
    public void clearServer() {
        System.clearProperty("c25k.server");
        BaseActivity.quote = null;
    }

    @Test
    public void switchesChangeTheScreenFlagAlarmsUnitsAndAlerts() {
        LocalHttp.serverDown();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().visible().get();
        RecyclerView list = settings.findViewById(R.id.recyclerViewSetting);
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();

        // The 3000 dp tall screen from the class configuration lets the list lay out rows down to
        // position 20, so each of them has a view holder to press.
        toggle(list, 18);
        assertTrue(keepsScreenOn(settings));
        toggle(list, 18);
        assertFalse(keepsScreenOn(settings));

        // Before the units switch is pressed, 1000 formats in miles; one press changes the suffix
        // to kilometres.
        assertTrue(WorkoutUtils.getWorkoutDistance(1000).endsWith(" mi"));
        toggle(list, 17);
        assertTrue(WorkoutUtils.getWorkoutDistance(1000).endsWith(" km"));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) settings.getSystemService(Context.ALARM_SERVICE));
        // Turning the reminder on schedules three alarms; turning it off must leave none of them
        // repeating, which a zero interval shows.
        toggle(list, 12);
        assertEquals(3, alarms.getScheduledAlarms().size());
        toggle(list, 12);
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            assertEquals("the weekly workout reminder is cancelled", 0, alarm.getIntervalMs());
        }

        // One press each on these three rows turns voices, beeps and vibration off, each stored as
        // false under its own key; the true default in get makes a missing key fail.
        toggle(list, 11);
        toggle(list, 13);
        toggle(list, 14);
        assertFalse(prefs.get(SharedPreferencesUtils.VOICES_STATUS, true));
        assertFalse(prefs.get(SharedPreferencesUtils.BEEPS_STATUS, true));
        assertFalse(prefs.get(SharedPreferencesUtils.VIBRATE_STATUS, true));

        // Row 20 opens a dialog rather than toggling, so a plain click is enough and the latest
        // dialog holds the version text.
        list.findViewHolderForAdapterPosition(20).itemView.performClick();
        TextView version = ShadowDialog.getLatestDialog().findViewById(R.id.txtViewAppVersion);
        assertEquals("v.104.0", version.getText().toString());
    }

    @Test
    public void buttonsAreSilentAndTipsStayShutOnceTheirSwitchesAreOff() {
        LocalHttp.serverDown();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().visible().get();
        RecyclerView list = settings.findViewById(R.id.recyclerViewSetting);
        // Reads the private soundPool field of the SoundPoolManager singleton so the test can see
        // which resources it plays.
        ShadowSoundPool sounds = shadowOf((SoundPool) ReflectionHelpers.getField(SoundPoolManager.getInstance(), "soundPool"));
        // Reports the click resource as loaded, as a device's pool does once loading ends, before
        // any switch is pressed.
        sounds.notifyResourceLoaded(R.raw.click, true);
        toggle(list, 16);
        assertTrue("the switch clicks while sounds are on", sounds.wasResourcePlayed(R.raw.click));
        // Forgets the first play so the next assertion sees only what pressing row 15 plays;
        // silence there shows row 16 turned button sounds off.
        sounds.clearPlayed();
        toggle(list, 15);
        assertFalse(sounds.wasResourcePlayed(R.raw.click));

        // Gives the home screen a quote and asks it for the tips screen, so only the switches
        // turned off above are left to keep that screen shut.
        BaseActivity.quote = "Keep going";
        Intent start = new Intent(settings, MainActivity.class).putExtra(MainActivity.KEY_SHOW_TIPS_SCREEN, true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        // Drains every activity start MainActivity recorded; none of them may be
        // TipsScreenActivity.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertNotEquals(TipsScreenActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    /**
     * Clicks the row's whole item view, then idles the main looper so work the click posted runs
     * before the caller asserts; a row that is not laid out gives a null holder.
     */
    private static void toggle(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static boolean keepsScreenOn(SettingsActivity settings) {
        // Masks the window's flags with FLAG_KEEP_SCREEN_ON; any nonzero result means the flag is
        // set.
        return (settings.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }
}
