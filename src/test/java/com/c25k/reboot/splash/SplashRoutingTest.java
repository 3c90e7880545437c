/*
 * Launches SplashActivity under Robolectric with a chosen SIM country and checks where it leads:
 * consent recorded outside the EU, no screen change until the splash video ends or fails, the
 * intro page on a first launch or without consent, and otherwise MainActivity asked to show tips.
 * It also checks the more-apps alert count and the skin the splash applies. Preferences come from
 * the one SharedPreferencesUtils instance; launch sets the country before building the activity,
 * and nextScreen polls through MainLoop until an activity start is recorded. The server is down
 * for every test, and the static country flag and alert count are reset after each.
 */
package com.c25k.reboot.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.widget.VideoView;

import com.c25k.reboot.LocalHttp;
import com.c25k.reboot.MainLoop;
import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.home.BaseActivity;
import com.c25k.reboot.home.MainActivity;
import com.c25k.reboot.intro.IntroPageActivity;
import com.c25k.reboot.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Where the splash leads, and when. */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {
    private final SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();

    @Before
    public void serverDown() {
        LocalHttp.serverDown();
    }

    @After
    public void clearServerAndCountry() {
        System.clearProperty("c25k.server");
        BaseActivity.isUserFromEU = true;
        BaseActivity.setMoreAppsAlertCount(0);
    }

    @Test
    public void firstLaunchOutsideTheEuRecordsConsentWaitsForTheVideoAndShowsTheIntro() {
        SplashActivity splash = launch("us");
        // The country is known: outside the EU consent counts as given.
        MainLoop.until(() -> prefs.get(SharedPreferencesUtils.SHARED_PREF_ALL_CONSENT_MANAGEMENT_TERMS_ACCEPTED, false));
        assertFalse(BaseActivity.isUserFromEU);
        // Idling runs any due work, yet no screen starts while the video has neither ended nor
        // failed.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(splash).getNextStartedActivity());
        // A video that cannot play counts as finished.
        shadowOf((VideoView) splash.findViewById(R.id.videoViewSplash)).getOnErrorListener().onError(null, 1, 0);
        assertEquals(IntroPageActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // More-apps alerts stay off on the first launch.
        BaseActivity.setMoreAppsAlertCount(2);
        // The count set just above is ignored on a first launch, so 0 is read back.
        assertEquals(0, BaseActivity.getMoreAppsAlertCount());
    }

    @Test
    public void laterLaunchGoesHomeOnlyWithConsentGivenOrOutsideTheEu() {
        // Marks the app as launched before, so only consent and country decide the route.
        prefs.set(SharedPreferencesUtils.IS_FIRST_LAUNCH, false);
        // Germany is in the EU and no consent is stored, so the splash still goes to the intro and
        // records no consent.
        SplashActivity splash = launch("de");
        finishVideo(splash);
        assertEquals(IntroPageActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
        assertFalse(prefs.get(SharedPreferencesUtils.SHARED_PREF_ALL_CONSENT_MANAGEMENT_TERMS_ACCEPTED, false));

        // Preferences carry over within the test: the same later launch from the US goes home with
        // the tips extra set.
        splash = launch("us");
        finishVideo(splash);
        Intent home = nextScreen(splash);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra(MainActivity.KEY_SHOW_TIPS_SCREEN, false));
        // After the first launch more-apps alerts are on.
        BaseActivity.setMoreAppsAlertCount(2);
        assertEquals(2, BaseActivity.getMoreAppsAlertCount());
    }

    @Test
    public void splashTakesTheSavedSkin() {
        // The skin is saved before launch because the splash applies it while building its views.
        prefs.set(SharedPreferencesUtils.SKIN_TYPE, "DARK");
        SplashActivity splash = launch("us");
        int dark = ContextCompat.getColor(splash, R.color.splashColor);
        assertEquals(dark, ((ColorDrawable) splash.findViewById(R.id.rootSplash).getBackground()).getColor());
        // The video URI must end with the dark clip's resource id.
        assertTrue(shadowOf((VideoView) splash.findViewById(R.id.videoViewSplash)).getVideoURIString()
                .endsWith("/" + R.raw.splash_video_dark));
        prefs.set(SharedPreferencesUtils.SKIN_TYPE, "LIGHT");
        // getSkinData follows the preference: after switching to LIGHT its splash colour differs
        // from the dark one.
        assertNotEquals(dark, RunningApp.getApp().getSkinData().getSplashBackgroundColor());
        // The country lookup that the splash starts reports back here, not in a later test whose app it would not find.
        MainLoop.until(() -> !BaseActivity.isUserFromEU);
    }

    private static SplashActivity launch(String simCountry) {
        // Sets the SIM country on the application's TelephonyManager before the activity is built,
        // so the splash's country lookup sees it.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(simCountry);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static void finishVideo(SplashActivity splash) {
        // Fires the video's completion listener directly, as if playback had reached its end.
        shadowOf((VideoView) splash.findViewById(R.id.videoViewSplash)).getOnCompletionListener().onCompletion(null);
    }

    private static Intent nextScreen(Activity activity) {
        // A one-slot array holds the result because the lambda may capture only effectively final
        // locals; until returns once a start has been recorded.
        Intent[] next = new Intent[1];
        MainLoop.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
