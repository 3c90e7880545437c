/*
 * Robolectric checks of the consent rules, each exercising one stage against the same app context.
 * CountryDetectionManager decides the EU question from the phone's country codes and the default
 * locale, and answers through a callback. ConsentItemsBuilder keeps one stored answer per company
 * and judges a list answered or not. SDKTermsSetupManager turns one answer plus the all-terms flag
 * into a yes or no. GetGdprDataAsyncTask builds the company list from a plist served by LocalHttp.
 * The default locale and the c25k.server property are JVM-wide, so restore puts them back after
 * every test.
 */
package com.c25k.reboot.consentManagement;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.c25k.reboot.LocalHttp;
import com.c25k.reboot.MainLoop;
import com.c25k.reboot.consentManagement.ConsentItemsBuilder.ConsentItemType;
import com.c25k.reboot.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Who is asked for consent, what counts as answered, and what an SDK may do with the answers. */
@RunWith(RobolectricTestRunner.class)
public class ConsentRulesTest {
    /**
     * Key in LocalHttp's file map under which the consent plist is served; the server-list test
     * puts its plist here for GetGdprDataAsyncTask to read.
     */
    private static final String GDPR_PATH = "/www.running-config.example/config/GDPR_Consent_Management_Data_C25K_Android_Reboot.plist";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is built, before any test changes the default, so restore
     * can bring it back.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restore() {
        Locale.setDefault(locale);
        System.clearProperty("c25k.server");
    }

    @Test
    public void euIsTheSimCountryElseTheNetworkElseTheLocale() {
        // The shadow lets the test set the SIM and network country codes that detection reads.
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        Locale.setDefault(Locale.US);
        // Trace: SIM "fr" outranks network "us", so EU. SIM "us" outranks network "de", so not EU.
        // An empty SIM falls back to network "de", so EU. Both empty fall back to the US locale,
        // so not EU, and then to ITALY, so EU.
        phone.setSimCountryIso("fr");
        phone.setNetworkCountryIso("us");
        assertTrue(detectEu());
        phone.setSimCountryIso("us");
        phone.setNetworkCountryIso("de");
        assertFalse(detectEu());
        phone.setSimCountryIso("");
        assertTrue(detectEu());
        phone.setNetworkCountryIso("");
        assertFalse(detectEu());
        Locale.setDefault(Locale.ITALY);
        assertTrue(detectEu());
        // Upper-cased the same whatever the device's language: in Turkish, "it" would become "İT".
        Locale.setDefault(new Locale("tr", "TR"));
        phone.setSimCountryIso("it");
        assertTrue(detectEu());
    }

    @Test
    public void everyCompanyNeedsAnAnswerKeptUnderItsOwnTerm() {
        // The built-in list opens with a header row. The location item is appended so the answer
        // check must cover it too, and before any answer is saved the list is not fully answered.
        ArrayList<CompanyItem> list = ConsentItemsBuilder.buildDefaultList(app);
        assertEquals(ConsentItemType.HEADER, list.get(0).getViewType());
        list.add(ConsentItemsBuilder.buildLocationItem());
        assertFalse(ConsentItemsBuilder.isAllTermsApproved(app, list));

        // Storing acceptance for every term makes the same list, location item included, count as
        // answered.
        ConsentItemsBuilder.saveAcceptAll();
        assertTrue(ConsentItemsBuilder.isAllTermsApproved(app, list));
        // A refusal is an answer too, and only that company's term changes; the literal keys are
        // what other screens read (e.g. the share screen's rate dialog).
        ConsentItemsBuilder.saveValue("id_flurry", false);
        assertTrue(ConsentItemsBuilder.isAllTermsApproved(app, list));
        // Stored values: 1 means accepted and 0 refused. The -1 default only shows up when nothing
        // was saved.
        assertEquals(0, SharedPreferencesUtils.getInstance().get("terms_flurry", -1));
        assertEquals(1, SharedPreferencesUtils.getInstance().get("terms_appirater", -1));
        // A freshly built list reads the saved answers back, so every company row is accepted
        // except id_flurry; header rows carry no answer and are skipped.
        for (CompanyItem item : ConsentItemsBuilder.buildDefaultList(app)) {
            if (item.getViewType() == ConsentItemType.COMPANY) {
                assertEquals(item.getId(), !item.getId().equals("id_flurry"), item.isAcceptValue());
            }
        }
        // This build (not com.c25k) neither lists nor accepts Facebook: a list naming it is not
        // fully answered.
        assertFalse(ids(ConsentItemsBuilder.buildDefaultList(app)).contains("id_facebook"));
        // A company with no stored answer, so the list is no longer fully answered.
        list.add(new CompanyItem(ConsentItemType.COMPANY, "id_facebook", "Facebook", 0, "", "", false));
        assertFalse(ConsentItemsBuilder.isAllTermsApproved(app, list));

        // An empty list and a null list both count as not answered.
        assertFalse(ConsentItemsBuilder.isAllTermsApproved(app, new ArrayList<>()));
        assertFalse(ConsentItemsBuilder.isAllTermsApproved(app, null));
    }

    @Test
    public void anSdkRunsOnAcceptanceOrUnansweredOnlyOnceAllTermsWereAccepted() {
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();
        // Without the all-terms flag only 1 (accepted) lets an SDK start; -1 (unanswered) and 0
        // (refused) do not. With the flag set, -1 also passes, 0 still fails, and a null context
        // fails even with -1.
        assertTrue(SDKTermsSetupManager.canSDKBeInitialized(app, 1));
        assertFalse(SDKTermsSetupManager.canSDKBeInitialized(app, -1));
        assertFalse(SDKTermsSetupManager.canSDKBeInitialized(app, 0));
        prefs.set(SharedPreferencesUtils.SHARED_PREF_ALL_CONSENT_MANAGEMENT_TERMS_ACCEPTED, true);
        assertTrue(SDKTermsSetupManager.canSDKBeInitialized(app, -1));
        assertFalse(SDKTermsSetupManager.canSDKBeInitialized(app, 0));
        assertFalse(SDKTermsSetupManager.canSDKBeInitialized(null, -1));
    }

    @Test
    public void serverListShowsThisBuildsEnabledCompaniesAndAcceptsTheHiddenOnes() throws Exception {
        // Answers saved before the fetch: id_flurry accepted, id_xmode and id_appirater refused.
        // They decide both the rows' accept values and what happens to hidden companies.
        ConsentItemsBuilder.saveValue("id_flurry", true);
        ConsentItemsBuilder.saveValue("id_xmode", false);
        ConsentItemsBuilder.saveValue("id_appirater", false);
        try (LocalHttp http = new LocalHttp()) {
            // Only the c25k_pro array reaches the result, since id_facebook from c25k_free never
            // appears. Inside it, enable 1 shows a company, while enable 0 and a missing enable
            // key both hide it.
            http.files.put(GDPR_PATH, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><dict>"
                    + "<key>c25k_free</key><array>" + item("id_facebook", 1) + "</array>"
                    + "<key>c25k_pro</key><array>" + item("id_flurry", 1) + item("id_xmode", 1)
                    + item("id_firebase_analytics", 1) + item("id_google_fit", 0) + item("id_appirater", 0)
                    + item("id_google_analytics", null) + "</array></dict></plist>");
            // doInBackground is called directly, so the fetch runs on the test thread with no
            // callback target.
            List<CompanyItem> list = new GetGdprDataAsyncTask(null).doInBackground();
            // The null is the header row's id. Enabled companies keep the server's order.
            // id_google_fit and id_appirater (enable 0) and id_google_analytics (no enable key)
            // are dropped.
            assertEquals(Arrays.asList(null, "id_flurry", "id_xmode", "id_firebase_analytics"), ids(list));
            assertEquals(ConsentItemType.HEADER, list.get(0).getViewType());
            // Accept values come from stored answers: id_flurry 1 gives true, id_xmode 0 gives
            // false, and id_firebase_analytics, never saved, gives false.
            assertTrue(list.get(1).isAcceptValue());
            assertFalse(list.get(2).isAcceptValue());
            assertFalse(list.get(3).isAcceptValue());
        }
        // After the fetch, shown rows stay as they were (id_firebase_analytics still -1). Hidden
        // companies with no answer are saved as accepted (id_google_fit, id_google_analytics). A
        // hidden earlier refusal is kept (id_appirater 0). id_facebook, from the other build's
        // array, stays untouched.
        assertEquals(-1, ConsentItemsBuilder.getValue("id_firebase_analytics"));
        assertEquals(1, ConsentItemsBuilder.getValue("id_google_fit"));
        assertEquals(1, ConsentItemsBuilder.getValue("id_google_analytics"));
        assertEquals(0, ConsentItemsBuilder.getValue("id_appirater"));
        assertEquals(-1, ConsentItemsBuilder.getValue("id_facebook"));

        // Server down: the built-in list.
        assertEquals(ids(ConsentItemsBuilder.buildDefaultList(app)), ids(new GetGdprDataAsyncTask(null).doInBackground()));
    }

    /**
     * Sets the name to the id. A null enable leaves the enable key out altogether, which the
     * server test treats apart from an explicit 0.
     */
    private static String item(String id, Integer enable) {
        return "<dict><key>id</key><string>" + id + "</string><key>name</key><string>" + id + "</string>"
                + (enable == null ? "" : "<key>enable</key><integer>" + enable + "</integer>") + "</dict>";
    }

    /**
     * Keeps list order; header rows contribute null.
     */
    private static List<String> ids(List<CompanyItem> list) {
        List<String> ids = new ArrayList<>();
        for (CompanyItem item : list) {
            ids.add(item.getId());
        }
        return ids;
    }

    /**
     * The one-element array lets the callback lambda store its answer. It stays null until the
     * callback runs, which MainLoop.until waits for, and the Boolean is then unboxed.
     */
    private boolean detectEu() {
        Boolean[] fromEu = new Boolean[1];
        CountryDetectionManager.isUserFromEU(app, isFromEU -> fromEu[0] = isFromEU);
        MainLoop.until(() -> fromEu[0] != null);
        return fromEu[0];
    }
}
