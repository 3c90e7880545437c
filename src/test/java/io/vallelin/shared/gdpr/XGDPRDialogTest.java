/*
 * Runs the GDPR consent dialogs against a local server started once for the class, and checks that
 * the answer given in one dialog is the one the next dialog reads back. The steps must stay in
 * order: the first dialog finds no record and consents, the compat dialog reads that consent and
 * answers no, and a third dialog reads the refusal. Last, the EU countries list is refreshed and
 * checked in the default preferences.
 */
package io.vallelin.shared.gdpr;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.c25k.reboot.AppStartTest;
import com.c25k.reboot.MainLoop;
import com.c25k.reboot.R;
import com.c25k.reboot.consentManagement.xmodeAndSenseConsent.XmodeAndSenseConsentActivity;

import io.vallelin.common.CustomPreferenceManager;
import io.vallelin.shared.GDPRHelper.ConsentType;
import io.vallelin.shared.GDPRUtil;
import io.vallelin.shared.gdpr.compat.XGDPRDialogCompat;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The consent dialogs keep the answer on the local server's back end and read it back when shown again. */
@RunWith(RobolectricTestRunner.class)
public class XGDPRDialogTest {

    @BeforeClass
    public static void startLocalServer() throws Exception {
        AppStartTest.startLocalServer();
    }

    @AfterClass
    public static void stopLocalServer() {
        AppStartTest.stopLocalServer();
    }

    @Test
    public void answersAreKeptByTheServerAndReadBack() {
        // The server's address goes in the c25k.server system property before the activity and the
        // dialogs are created.
        System.setProperty("c25k.server", AppStartTest.serverUrl);
        AppCompatActivity activity = Robolectric.buildActivity(XmodeAndSenseConsentActivity.class).setup().get();

        XGDPRDialog dialog = new XGDPRDialog();
        dialog.show(activity.getFragmentManager(), "gdpr");
        // The server has no record for this install, so the dialog says so and waits for an answer.
        MainLoop.until(() -> dialog.textViewStatus != null && dialog.textViewStatus.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.no_record_of_consent), dialog.textViewStatus.getText().toString());
        dialog.buttonProceed.performClick();
        MainLoop.until(() -> !dialog.isAdded());
        assertEquals(ConsentType.consented, GDPRUtil.getConsentTypeLocal(activity));

        XGDPRDialogCompat compat = new XGDPRDialogCompat();
        compat.show(activity.getSupportFragmentManager(), "gdpr");
        // Waits until the dialog has read a stored answer and shows its status image, so the
        // answer checked comes from the server rather than being no_record.
        MainLoop.until(() -> compat.consentType != ConsentType.no_record && compat.statusImageView != null
                && compat.statusImageView.getVisibility() == View.VISIBLE);
        assertEquals(ConsentType.consented, compat.consentType);
        compat.buttonNo.performClick();
        MainLoop.until(() -> !compat.isAdded());
        assertEquals(ConsentType.non_consent, GDPRUtil.getConsentTypeLocal(activity));

        XGDPRDialog again = new XGDPRDialog();
        again.show(activity.getFragmentManager(), "gdpr");
        // Relies on the refusal stored by the compat step just before.
        MainLoop.until(() -> again.consentType != ConsentType.no_record);
        assertEquals(ConsentType.non_consent, again.consentType);

        // The countries list is the server's: it holds countries the built-in list lacks.
        GDPRUtil.updateEUCountriesListAsync(activity);
        // The empty default set stands for nothing saved yet, so this waits for the list to arrive
        // before CZ and NO are looked for in it.
        MainLoop.until(() -> !countries(activity).isEmpty());
        assertTrue(countries(activity).containsAll(java.util.Arrays.asList("CZ", "NO")));
    }

    private static Set<String> countries(AppCompatActivity activity) {
        return CustomPreferenceManager.getDefaultSharedPreferences(activity).getStringSet("xm.eucountries.key", Collections.<String>emptySet());
    }
}
