/*
 * Robolectric tests that start the app at its splash screen and follow each intent it fires into
 * the next screen. Each next activity is built from the intent the last one fired. A Python stub
 * server is started once for the class. Each test sets the "c25k.server" property, pointing it
 * either at that server or at a closed port. MainLoop.until drives the main looper while
 * background fetches report back. shot prints each screen reached and writes its PNG to target/.
 */
package com.c25k.reboot;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.c25k.reboot.database.DatabaseHelper;
import com.c25k.reboot.home.BaseActivity;
import com.c25k.reboot.home.MainActivity;
import com.c25k.reboot.intro.IntroPageActivity;
import com.c25k.reboot.moreApps.MoreAppsActivity;
import com.c25k.reboot.moreApps.UtilsMoreApps;
import com.c25k.reboot.share.ShareActivity;
import com.c25k.reboot.splash.SplashActivity;
import com.c25k.reboot.tips.TipsScreenActivity;
import com.c25k.reboot.utils.ActivityNavigationManager;
import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.c25k.reboot.workout.WorkoutService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, from the manifest's launcher: splash, then intro (with the consent page on an
 * EU device) on a first launch, or home on a later one. Also the README's start command: it prints
 * each screen it reaches and saves a PNG of each under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {
    /**
     * The stub server process, shared by all tests in the class and destroyed after them.
     */
    private static Process server;
    public static String serverUrl;

    @BeforeClass
    public static void startLocalServer() throws Exception {
        // Binding to port 0 makes the system pick a free port, and the socket is closed again so
        // the Python server can take that port.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The stub's output and errors go to target/local-server.log, so target/ must already
        // exist.
        server = new ProcessBuilder("python3", "stubs/server/server.py", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(new File("target/local-server.log")).start();
        serverUrl = "http://127.0.0.1:" + port;
        // Up to 50 tries 100 ms apart, about 5 s, and the method returns at the first TCP
        // connection that succeeds.
        for (int i = 0; i < 50; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        // Reached only when no connection succeeded, which fails every test in the class.
        throw new IllegalStateException("local server did not start");
    }

    @AfterClass
    public static void stopLocalServer() {
        server.destroy();
    }

    @Test
    public void firstLaunchInTheEuShowsIntroAndConsentThenHome() throws Exception {
        // Points the app's fetches at the stub server for this test.
        System.setProperty("c25k.server", serverUrl);
        Context app = RuntimeEnvironment.getApplication();
        // A German SIM country makes the device count as an EU one, so the intro includes the
        // consent page.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("de");

        // setup runs create, start and resume, and visible attaches the window so the views are
        // laid out and can be drawn by shot.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().visible().get();
        shot(splash, "splash");
        finishSplashVideo(splash);
        Intent next = waitForNextScreen(splash);
        assertEquals(IntroPageActivity.class.getName(), next.getComponent().getClassName());

        IntroPageActivity intro = Robolectric.buildActivity(IntroPageActivity.class, next).setup().visible().get();
        shot(intro, "intro");
        // The consent list comes from the local server's plist.
        MainLoop.until(() -> BaseActivity.companyItems != null && BaseActivity.companyItems.size() > 1);
        // Clicking close and then draining the looper lets the consent list fill from the loaded
        // items.
        intro.findViewById(R.id.imgViewClose).performClick();
        idle();
        RecyclerView consents = intro.findViewById(R.id.recyclerViewConsentItems);
        assertTrue(consents.getAdapter().getItemCount() > 1);
        // An expanded row shows its company's logo.
        consents.getChildAt(1).findViewById(R.id.constraintParentView).performClick();
        // Waits until the expanded row's logo is shown and its image has been fetched.
        MainLoop.until(() -> consents.getChildAt(1).findViewById(R.id.imgBtnCompanyLogo).isShown() && ((ImageView) consents.getChildAt(1).findViewById(R.id.imgBtnCompanyLogo)).getDrawable() != null);
        shot(intro, "consent");
        intro.findViewById(R.id.btnAcceptAllAndContinue).performClick();
        next = waitForNextScreen(intro);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        idle();
        RecyclerView workouts = home.findViewById(R.id.recyclerViewWorkouts);
        // 9 weeks of 3 workouts, the final run, and the "train" row.
        assertEquals(29, workouts.getAdapter().getItemCount());
        shot(home, "home");

        // The workout's reminder takes its type and text from the server's notification settings.
        MainLoop.until(() -> BaseActivity.notificationSettingsData != null);
        // Every media source reports a 400 ms length and no prepare delay, so the workout's player
        // can prepare without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        // Starts the workout service for exercise 0 with flags 0 and start id 1.
        ServiceController<WorkoutService> workout = Robolectric.buildService(WorkoutService.class,
                new Intent().putExtra(WorkoutService.EXTRA_VALUE_EXERCISE_ID, 0)).create().startCommand(0, 1);
        // The notification the service last passed to startForeground.
        Notification reminder = shadowOf(workout.get()).getLastForegroundNotification();
        assertEquals("Go PRO to see your calories and distance here", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Destroys the service so it does not keep running into the later steps.
        workout.destroy();

        // The tips screen opens over home with a quote from the server's plist (the Google Fit
        // consent given and nobody signed in, home asked for the Fit permission last).
        shadowOf(home).getNextStartedActivity();
        // The intent after the discarded one should open the tips screen.
        next = waitForNextScreen(home);
        assertEquals(TipsScreenActivity.class.getName(), next.getComponent().getClassName());
        TipsScreenActivity tips = Robolectric.buildActivity(TipsScreenActivity.class, next).setup().visible().get();
        assertFalse(((TextView) tips.findViewById(R.id.txtViewQuote)).getText().toString().isEmpty());
        shot(tips, "tips");

        // Registered with the e-mail list, the tips screen shows the apps' icons.
        ((TextView) tips.findViewById(R.id.etxtTipEmail)).setText("runner@mail.example");
        tips.findViewById(R.id.btnRegisterNow).performClick();
        // Registering first shows a progress dialog, and the wait ends once a newer dialog, the
        // result alert, has replaced it.
        Dialog progress = ShadowDialog.getLatestDialog();
        MainLoop.until(() -> ShadowDialog.getLatestDialog() != progress);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The registered state shows an app image, and the wait lasts until its picture has been
        // fetched.
        MainLoop.until(() -> tips.findViewById(R.id.app_image) != null && ((ImageView) tips.findViewById(R.id.app_image)).getDrawable() != null);
        shot(tips, "tips_registered");

        // The share screen, opened as home opens it at a workout's end, shows the featured app's icon.
        ActivityNavigationManager.startShareScreen(home, DatabaseHelper.getExerciseById(Realm.getDefaultInstance(), 0));
        // ActivityNavigationManager only queues the intent, so the share screen is built from it
        // here.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(home).getNextStartedActivity()).setup().visible().get();
        MainLoop.until(() -> ((ImageView) share.findViewById(R.id.imgViewNextAppIcon)).getDrawable() != null);
        shot(share, "share");
    }

    @Test
    public void laterLaunchGoesHomeWithTheServerDown() throws Exception {
        // Port 1 is closed, so every fetch fails at once, as LocalHttp.serverDown does.
        System.setProperty("c25k.server", "http://127.0.0.1:1");
        // Marking a later launch with consent given sends the splash straight to home.
        SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.IS_FIRST_LAUNCH, false);
        SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_ALL_CONSENT_MANAGEMENT_TERMS_ACCEPTED, true);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().visible().get();
        finishSplashVideo(splash);
        Intent next = waitForNextScreen(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        idle();
        // The workout list has the same 29 rows without the server.
        assertEquals(29, ((RecyclerView) home.findViewById(R.id.recyclerViewWorkouts)).getAdapter().getItemCount());
        shot(home, "home_later_launch");
    }

    @Test
    public void moreAppsShowsTheLocalServersImages() throws Exception {
        System.setProperty("c25k.server", serverUrl);
        // The more-apps plist is requested before the screen that shows it is built.
        UtilsMoreApps.requestMoreAppsPlist();
        MoreAppsActivity moreApps = Robolectric.buildActivity(MoreAppsActivity.class).setup().visible().get();
        // The first bundle page adds its buttons once its background has arrived.
        ViewGroup page = (ViewGroup) ((ViewGroup) ((ViewPager) moreApps.findViewById(R.id.imagePanel)).getChildAt(0)).getChildAt(0);
        // Polls until the first page holds more than its two first children.
        MainLoop.until(() -> page.getChildCount() > 2);
        shot(moreApps, "more_apps");
    }

    /** Robolectric's VideoView does not play: the clock runs the video's second, then it ends. */
    private static void finishSplashVideo(SplashActivity splash) {
        VideoView video = splash.findViewById(R.id.videoViewSplash);
        // The light skin's splash video was started.
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/" + R.raw.splash_video_light));
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        // Advances the main looper's clock by one second, running whatever the splash scheduled in
        // that time.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // Calling the completion listener by hand, with no player, makes the splash move on as it
        // would at the video's end.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
    }

    private static Intent waitForNextScreen(Activity activity) throws Exception {
        // A one-element array lets the lambda hand back the intent it found.
        // getNextStartedActivity removes that intent from the queue.
        Intent[] next = new Intent[1];
        MainLoop.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void shot(Activity activity, String name) throws Exception {
        System.out.println("Screen reached: " + activity.getClass().getSimpleName() + " -> target/screen_" + name + ".png");
        View view = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because a width or height of 0 makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen_" + name + ".png")) {
            // PNG is lossless, so the quality value 100 has no effect, and target/ must exist for
            // the file to open.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
