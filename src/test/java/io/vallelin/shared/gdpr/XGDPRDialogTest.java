package io.vallelin.shared.gdpr;

import android.support.v7.app.AppCompatActivity;

import com.c25k.reboot.LocalHttp;
import com.c25k.reboot.MainLoop;
import com.c25k.reboot.R;

import io.vallelin.shared.GDPRHelper.ConsentType;
import io.vallelin.shared.GDPRUtil;
import io.vallelin.shared.gdpr.compat.XGDPRDialogCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The consent dialogs show over an activity and keep the answer once the back end has taken it. */
@RunWith(RobolectricTestRunner.class)
public class XGDPRDialogTest {
    private static final String OPTANT = "/api.sdk-vendor.example/prod/adid-optant";

    @Test
    public void optInIsStored() throws Exception {
        try (LocalHttp http = new LocalHttp()) {
            http.files.put(OPTANT, "{}");
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            XGDPRDialog dialog = new XGDPRDialog();
            dialog.show(activity.getFragmentManager(), "gdpr");
            // The status lookups find no record for this device, so the dialog waits for an answer.
            MainLoop.until(() -> dialog.consentType == ConsentType.error && dialog.buttonProceed != null);
            assertTrue(dialog.getDialog().isShowing());
            assertTrue(dialog.textViewGdprText.getText().toString().startsWith(activity.getString(R.string.app_name)));

            dialog.buttonProceed.performClick();
            MainLoop.until(() -> !dialog.isAdded());
            assertEquals(ConsentType.consented, GDPRUtil.getConsentTypeLocal(activity));
            assertTrue(http.requests.contains(OPTANT));
        }
    }

    @Test
    public void compatOptOutIsStored() throws Exception {
        try (LocalHttp http = new LocalHttp()) {
            http.files.put(OPTANT, "{}");
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            XGDPRDialogCompat dialog = new XGDPRDialogCompat();
            dialog.show(activity.getSupportFragmentManager(), "gdpr");
            MainLoop.until(() -> dialog.consentType == ConsentType.error && dialog.buttonNo != null);
            assertTrue(dialog.getDialog().isShowing());

            dialog.buttonNo.performClick();
            MainLoop.until(() -> !dialog.isAdded());
            assertEquals(ConsentType.non_consent, GDPRUtil.getConsentTypeLocal(activity));
        }
    }
}
