/*
 * Serves a hand-built more-apps plist from LocalHttp and checks two things. The first is what
 * GetTipsAndMoreAppsDataAsyncTask stores in BaseActivity's static tip, quote, apps and bundle
 * pages, and the count of new, unseen entries it returns. The second is when
 * UtilsMoreApps.requestMoreAppsPlist fetches again rather than returning its stored copy. The
 * fetch timestamp is kept in shared preferences in seconds, so the tests move it to make a fetch
 * due or not. The app and bundle helpers build the plist dicts, and the @After step resets the
 * statics the task fills.
 */
package com.c25k.reboot.tips;

import android.os.Looper;

import com.c25k.reboot.LocalHttp;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.home.BaseActivity;
import com.c25k.reboot.moreApps.UtilsMoreApps;
import com.c25k.reboot.moreApps.UtilsMoreAppsAlerts;
import com.c25k.reboot.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The more-apps plist behind the tips screen and the settings badge: what it yields and how often it is fetched. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsDataTest {
    /**
     * The local server keys files by host and then path, so this entry answers the plist's https
     * address.
     */
    private static final String PATH = "/www.moreapps.example/config/WSLMoreAppsData_C25K_Google.plist";

    @After
    public void clearServerAndTips() {
        System.clearProperty("c25k.server");
        BaseActivity.tip = null;
        BaseActivity.quote = null;
        BaseActivity.apps = new ArrayList<>();
        BaseActivity.bundlePages = new ArrayList<>();
    }

    @Test
    public void plistGivesTipQuoteAppsBundlesAndCountsUnseenNewOnes() throws Exception {
        // Records Seen as already alerted, so entries named Seen are marked new but are not
        // counted.
        UtilsMoreAppsAlerts.saveAlert(RunningApp.getApp(), "Seen");
        // Holds the AsyncTasks the parse starts in a paused executor, so the test decides when
        // they run.
        PausedExecutorService downloads = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(downloads);
        try (LocalHttp http = new LocalHttp()) {
            http.files.put(PATH, "<?xml version=\"1.0\"?><plist version=\"1.0\"><dict>"
                    + "<key>tips</key><array><string>Warm up</string></array>"
                    + "<key>quotes</key><array><string>Keep going</string></array>"
                    + "<key>apps</key><array>" + app("New", 1) + app("Seen", 1) + app("Old", 0) + "</array>"
                    + "<key>bundles</key><array>" + bundle("Running", 1) + bundle("Seen", 1) + "</array>"
                    + "</dict></plist>");
            // Of the five entries, New and Running are new and unseen, Seen is new but already
            // alerted, and Old is not new, which gives 2.
            assertEquals(Integer.valueOf(2), new GetTipsAndMoreAppsDataAsyncTask(null).doInBackground());
            // The image downloads that this starts end here, not in a later test whose app they would not find.
            while (downloads.runAll() > 0) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertEquals("Warm up", BaseActivity.tip);
        assertEquals("Keep going", BaseActivity.quote);
        assertEquals(3, BaseActivity.apps.size());
        // Seen keeps its place among the apps but reads as not new once it has been alerted.
        assertTrue(BaseActivity.apps.get(0).isNew());
        assertFalse(BaseActivity.apps.get(1).isNew());
        // The panel image comes from the banner568 key.
        assertEquals("https://www.moreapps.example/images/banner_New.png", BaseActivity.apps.get(0).getPanelImage());
        assertEquals(2, BaseActivity.bundlePages.size());
        assertTrue(BaseActivity.bundlePages.get(0).isNew());
        assertFalse(BaseActivity.bundlePages.get(1).isNew());
        // Button sizes come from the bundle's button dict, 200 wide here.
        assertEquals(200, BaseActivity.bundlePages.get(0).getButtons().get(0).getWidth());

        // Server down and nothing stored: no result, so the badge is left alone.
        SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_KEY_MORE_APPS, "");
        // An empty stored copy and a timestamp of -1 make a fetch due, and the closed server makes
        // that fetch fail.
        SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_KEY_MORE_APPS_TIMESTAMP, -1L);
        assertEquals(null, new GetTipsAndMoreAppsDataAsyncTask(null).doInBackground());
    }

    @Test
    public void plistIsFetchedAgainOnlyAfterTwoDays() throws Exception {
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();
        try (LocalHttp http = new LocalHttp()) {
            http.files.put(PATH, "first");
            // The first call fetches, and the path it requests carries a t= query.
            assertEquals("first", UtilsMoreApps.requestMoreAppsPlist());
            assertTrue(http.requests.get(0).startsWith(PATH + "?t="));
            http.files.put(PATH, "second");
            // Timestamps are in seconds: 2 × 24 × 3600 = 172800 s, which is two days.
            long twoDaysAgo = System.currentTimeMillis() / 1000 - 2 * 24 * 3600;
            // Stored 60 s short of two days ago: the stored first comes back and no request is
            // made.
            prefs.set(SharedPreferencesUtils.SHARED_PREF_KEY_MORE_APPS_TIMESTAMP, twoDaysAgo + 60);
            assertEquals("first", UtilsMoreApps.requestMoreAppsPlist());
            assertEquals(1, http.requests.size());

            // Stored 10 s more than two days ago: the server's second is fetched, which makes a
            // second request.
            prefs.set(SharedPreferencesUtils.SHARED_PREF_KEY_MORE_APPS_TIMESTAMP, twoDaysAgo - 10);
            assertEquals("second", UtilsMoreApps.requestMoreAppsPlist());
            assertEquals(2, http.requests.size());
        }
        // A due fetch that fails gives the stored copy, and counts as a fetch.
        prefs.set(SharedPreferencesUtils.SHARED_PREF_KEY_MORE_APPS_TIMESTAMP, 0L);
        assertEquals("second", UtilsMoreApps.requestMoreAppsPlist());
        // The timestamp is rewritten to a positive value even though the fetch failed.
        assertTrue(prefs.get(SharedPreferencesUtils.SHARED_PREF_KEY_MORE_APPS_TIMESTAMP, 0L) > 0);
    }

    /**
     * Builds one app dict with a name, a store link, an icon, a banner568 image and an is_new
     * integer.
     */
    private static String app(String name, int isNew) {
        return "<dict><key>name</key><string>" + name + "</string><key>url</key><string>market://details?id=" + name
                + "</string><key>icon</key><string>https://www.moreapps.example/images/icon_" + name + ".png</string>"
                + "<key>banner568</key><string>https://www.moreapps.example/images/banner_" + name + ".png</string>"
                + "<key>is_new</key><integer>" + isNew + "</integer></dict>";
    }

    private static String bundle(String name, int isNew) {
        // One button dict at 10, 20 sized 200 by 80, used by every bundle.
        String button = "<dict><key>name</key><string>b</string><key>posX</key><integer>10</integer><key>posY</key><integer>20</integer>"
                + "<key>width</key><integer>200</integer><key>height</key><integer>80</integer>"
                + "<key>imageUrl</key><string>https://www.moreapps.example/images/b.png</string>"
                + "<key>linkUrl</key><string>market://details?id=b</string></dict>";
        return "<dict><key>name</key><string>" + name + "</string><key>is_new</key><integer>" + isNew + "</integer>"
                + "<key>iconUrl</key><string>https://www.moreapps.example/images/i.png</string>"
                + "<key>backgroundUrl</key><string>https://www.moreapps.example/images/bg.png</string>"
                + "<key>buttons</key><array>" + button + "</array></dict>";
    }
}
