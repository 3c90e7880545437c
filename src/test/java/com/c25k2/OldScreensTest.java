/*
 * Starts screens, a service and a broadcast receiver from the com.c25k2 package under Robolectric,
 * each through its intent, and checks what it shows or starts. AwardActivity, ChangeSkinActivity
 * and InfoActivity are checked for their content and for finishing on their button or choice.
 * SkinsManager is walked through every skin, and TimerService's foreground and updated
 * notifications are read. A GO_TO_SHARE broadcast must open ShareActivity with the exercise's
 * week, day and id.
 */
package com.c25k2;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.c25k.reboot.share.ShareActivity;
import com.c25k2.database.Exercise;
import com.c25k2.skins.SkinsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old version's own screens and handlers, each started by its intent. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    @Test
    public void awardShowsTheAwardGivenAndClosesOnItsButton() {
        // Award type 7 must give the silver title and the silver cup image.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AwardActivity.class).putExtra(AwardActivity.AWARD_TYPE, 7);
        AwardActivity award = Robolectric.buildActivity(AwardActivity.class, intent).setup().get();
        assertEquals(award.getString(R.string.award_silver_title1), ((TextView) award.findViewById(R.id.tvAwardTitle)).getText().toString());
        assertEquals(R.drawable.silver_cup, shadowOf(((ImageView) award.findViewById(R.id.imgTrophy)).getDrawable()).getCreatedFromResId());
        award.findViewById(R.id.btnAwardThanks).performClick();
        assertTrue(award.isFinishing());
    }

    @Test
    public void skinChooserListsTheSkinsAndStoresTheOneChosen() {
        ChangeSkinActivity chooser = Robolectric.buildActivity(ChangeSkinActivity.class).setup().visible().get();
        FancyCoverFlow coverFlow = chooser.findViewById(R.id.fancyCoverFlow);
        // Idling lets the cover flow lay out its items before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter offers nine skins.
        assertEquals(9, coverFlow.getAdapter().getCount());
        assertTrue("the skins are laid out", coverFlow.getChildCount() > 0);

        // Choosing position 3 writes currentSkin 3 into the preferences file named by
        // R.string.PREFS, which SkinsManager reads back, and closes the chooser.
        coverFlow.performItemClick(null, 3, 3);
        assertEquals(3, chooser.getSharedPreferences(chooser.getString(R.string.PREFS), Context.MODE_PRIVATE).getInt("currentSkin", 0));
        assertEquals(3, SkinsManager.getCurrentSkin(chooser));
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void everySkinColoursACrossTrainInterval() {
        for (int position = 0; position < SkinsManager.getSkins().size(); position++) {
            // Applies each skin in turn for the cross-train state; a getter that throws fails the
            // test, and the circle drawable must be a nonzero id.
            SkinsManager.setCurrentSkinTemporaly(RuntimeEnvironment.getApplication(), position);
            String state = "cross-train";
            int[] looks = {SkinsManager.getStartBtnStateDrawables(state), SkinsManager.getCircleStateDrawables(state),
                    SkinsManager.getElapsedAndRemaincircleStateDrawables(state), SkinsManager.getProgressStateColors(state),
                    SkinsManager.getElapsedAndRemainStateColors(state), SkinsManager.getTextStateColors(state),
                    SkinsManager.getTimeStateColors(state), SkinsManager.getElapsedAndRemainTimeStateColors(state),
                    SkinsManager.getElapsedAndRemainTextStateColors(state)};
            assertTrue("skin " + position, looks[1] != 0);
        }
    }

    @Test
    public void infoLoadsItsPageAndExits() throws Exception {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // Reads the URL the web view loaded last.
        String url = shadowOf((WebView) info.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("file:///android_asset/htmls/info.html", url);
        // Opening the asset shows the page exists, because open throws when the file is missing.
        info.getAssets().open("htmls/info.html").close();
        info.findViewById(R.id.btnExit).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void timerServicePostsItsNotificationAndUpdateChangesItsText() {
        // Starting the service posts a foreground notification whose text begins as warmup.
        TimerService service = Robolectric.buildService(TimerService.class).create().startCommand(0, 1).get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("warmup", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // After update, the notification read back under id 1991 carries the new text and
        // FLAG_NO_CLEAR, so clearing all notifications leaves it in place.
        TimerService.update(service, "jogging");
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification updated = shadowOf(manager).getNotification(1991);
        assertEquals("jogging", updated.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((updated.flags & Notification.FLAG_NO_CLEAR) != 0);
    }

    @Test
    public void goToShareOpensTheCurrentShareScreenOnTheWorkout() {
        Application app = RuntimeEnvironment.getApplication();
        Exercise exercise = new Exercise();
        exercise.setWeek(3);
        exercise.setDay(2);
        exercise.setId(8);
        // The action is prefixed with the package name and the broadcast is limited to this
        // package; the exercise travels as a Parcelable extra.
        app.sendBroadcast(new Intent(app.getPackageName() + ".GO_TO_SHARE").setPackage(app.getPackageName()).putExtra("exercise", (Parcelable) exercise));
        // Idling delivers the broadcast, so the receiver can start the share screen.
        shadowOf(Looper.getMainLooper()).idle();

        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // Each extra defaults to 0 here, and the values sent are 3, 2 and 8, so a missing extra
        // fails.
        assertEquals(3, share.getIntExtra(ShareActivity.KEY_FINISHED_EXERCISE_WEEK, 0));
        assertEquals(2, share.getIntExtra(ShareActivity.KEY_FINISHED_EXERCISE_DAY, 0));
        assertEquals(8, share.getIntExtra(ShareActivity.KEY_EXERCISE_ID, 0));
    }
}
