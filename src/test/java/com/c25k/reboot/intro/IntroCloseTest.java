/*
 * Checks how IntroPageActivity can be closed, which depends on the static
 * BaseActivity.isUserFromEU and companyItems and on the stored all-terms flag. Before each test
 * the consent rows are set to the built-in list; after each test the statics and the c25k.server
 * property are reset, since they outlive the activity. In the EU, Close leads to the consent page,
 * which lets the user leave only once every company is answered.
 */
package com.c25k.reboot.intro;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.c25k.reboot.LocalHttp;
import com.c25k.reboot.R;
import com.c25k.reboot.consentManagement.ConsentItemsBuilder;
import com.c25k.reboot.home.BaseActivity;
import com.c25k.reboot.home.MainActivity;
import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.c25k.reboot.view.CustomViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** How the intro is left: through the consent page when it is shown, home only when it should. */
@RunWith(RobolectricTestRunner.class)
public class IntroCloseTest {
    private final SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();

    @Before
    public void serverDown() {
        LocalHttp.serverDown();
        // Gives the consent page the built-in rows, the same ids that a fetch yields when the
        // server is unreachable.
        BaseActivity.companyItems = ConsentItemsBuilder.buildDefaultList(RuntimeEnvironment.getApplication());
    }

    @After
    public void clearServerAndConsent() {
        System.clearProperty("c25k.server");
        BaseActivity.companyItems = new ArrayList<>();
        // Resets to EU, the value the first test also sets explicitly.
        BaseActivity.isUserFromEU = true;
    }

    @Test
    public void inTheEuCloseGoesToTheConsentPageAndLeavesOnlyWhenEveryCompanyIsAnswered() {
        BaseActivity.isUserFromEU = true;
        IntroPageActivity intro = Robolectric.buildActivity(IntroPageActivity.class).setup().visible().get();
        CustomViewPager pager = intro.findViewById(R.id.customViewPagerIntro);
        intro.findViewById(R.id.imgViewClose).performClick();
        // ButterKnife takes clicks again only once the main looper has run.
        ShadowLooper.idleMainLooper();
        // Page 3 is the consent page. Nothing is started yet, because companies are still
        // unanswered.
        assertEquals(3, pager.getCurrentItem());
        assertNull(shadowOf(intro).getNextStartedActivity());

        // Closing the consent page (here by back) with companies unanswered stays.
        intro.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(intro).getNextStartedActivity());
        assertFalse(intro.isFinishing());

        // A refusal still counts as an answer. Back now opens home, finishes the intro and stores
        // the all-terms flag as true, even though id_xmode was refused.
        ConsentItemsBuilder.saveAcceptAll();
        ConsentItemsBuilder.saveValue("id_xmode", false);
        intro.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
        assertTrue(prefs.get(SharedPreferencesUtils.SHARED_PREF_ALL_CONSENT_MANAGEMENT_TERMS_ACCEPTED, false));
    }

    @Test
    public void theSocialLinkShowsOnlyOnTheCommunityPage() {
        IntroPageActivity intro = Robolectric.buildActivity(IntroPageActivity.class).setup().visible().get();
        ViewPager pager = intro.findViewById(R.id.viewPagerIntro);
        // The social link is hidden on the first page and shown on page 2.
        assertEquals(View.GONE, socialLinkOnPage(pager, 0).getVisibility());
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, socialLinkOnPage(pager, 2).getVisibility());
    }

    /** The pager's adapter hands back the page's fragment that it already holds. */
    private static View socialLinkOnPage(ViewPager pager, int page) {
        // instantiateItem returns the fragment the adapter already holds for that page instead of
        // creating another.
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, page);
        return fragment.getView().findViewById(R.id.txtViewTwitterAndFacebook);
    }

    @Test
    public void withoutTheConsentPageCloseGoesHomeOnlyOnTheFirstLaunch() {
        BaseActivity.isUserFromEU = false;
        // Outside the EU no consent page is shown, so Close opens home and finishes at once.
        IntroPageActivity intro = Robolectric.buildActivity(IntroPageActivity.class).setup().get();
        intro.findViewById(R.id.imgViewClose).performClick();
        ShadowLooper.idleMainLooper();
        Intent home = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(intro.isFinishing());

        // Opened again later (from the settings), by an EU user who has given consent.
        BaseActivity.isUserFromEU = true;
        prefs.set(SharedPreferencesUtils.SHARED_PREF_ALL_CONSENT_MANAGEMENT_TERMS_ACCEPTED, true);
        intro = Robolectric.buildActivity(IntroPageActivity.class).setup().get();
        intro.findViewById(R.id.imgViewClose).performClick();
        ShadowLooper.idleMainLooper();
        // When the flag is already stored, Close only finishes the intro and starts nothing,
        // leaving the screen that opened it.
        assertNull(shadowOf(intro).getNextStartedActivity());
        assertTrue(intro.isFinishing());
    }
}
