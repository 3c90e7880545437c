/*
 * Settings screen. On create it applies the skin colors, hides the promo row in the pro version
 * and fills a RecyclerView with items from SettingsDataFactory, including a more-apps alert count.
 * Every item tap goes to one listener that switches on the item's position: some positions open
 * screens or helpers, and toggle positions write the item's enabled flag to shared preferences. A
 * Realm opened in onCreate is held for the activity's life, used by the reset action and closed in
 * onDestroy. The screen slides in from the right and out to the left, and Flurry sessions span
 * onStart to onStop.
 */
package com.c25k.reboot.settings;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.flurry.FlurryEventManager;
import com.c25k.reboot.home.BaseActivity;
import com.c25k.reboot.settings.utils.SettingsHelper;
import com.c25k.reboot.utils.ActivityNavigationManager;
import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.c25k.reboot.utils.SocialMediaUtils;
import com.c25k.reboot.utils.Utils;

import io.realm.Realm;

public class SettingsActivity extends BaseActivity {

    /**
     * These views are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.root)
    ConstraintLayout root;

    @BindView(R.id.promoItem)
    ConstraintLayout promoItem;

    @BindView(R.id.recyclerViewSetting)
    RecyclerView recyclerViewSetting;

    @BindView(R.id.txtViewSettings)
    TextView txtViewSettings;

    /**
     * Created once by setupData; later refreshes reuse it.
     */
    private SettingsAdapter adapter;
    /**
     * Opened in onCreate and closed in onDestroy; the reset action is its only user here.
     */
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must exist before ButterKnife.bind, or the required views cannot be
        // found.
        setContentView(R.layout.activity_settings);

        // The new screen slides in from the right while the previous one holds still.
        overridePendingTransition(R.anim.translate_right_in, R.anim.hold);

        ButterKnife.bind(this);

        realm = Realm.getDefaultInstance();

        // Both calls use bound views, so they must follow bind.
        setupViewSkin();
        setupData();
    }

    @OnClick(R.id.imgViewClose)
    void closeSettings() {
        onBackPressed();
    }

    @OnClick(R.id.promoItem)
    void showPromoItemScreen() {
        // Does nothing in the pro version, where setUpPromoView has already hidden the row.
        if (!Utils.isProVersionOfTheApp()) {
            showPromoScreen(false, -1);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Set after super so it replaces the default exit animation: the previous screen holds
        // while this one slides out to the left.
        overridePendingTransition(R.anim.hold, R.anim.translate_left_out);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryEventManager.startSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryEventManager.endSession(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the more-apps badge when the screen returns to the front, for example after
        // coming back from the more-apps screen.
        if (adapter != null) {
            adapter.setMoreAppsAlert(getMoreAppsAlertCount());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreate; the field is nulled so it cannot be used after
        // closing.
        realm.close();
        realm = null;
    }

    private void setupViewSkin() {
        root.setBackgroundColor(RunningApp.getApp().getSkinData().getBackgroundColor());

        txtViewSettings.setTextColor(RunningApp.getApp().getSkinData().getTextColor());

        setUpPromoView();
    }

    private void setUpPromoView() {
        // For example, in the pro version the row is GONE; otherwise it is VISIBLE.
        int promoVisibility = Utils.isProVersionOfTheApp() ? View.GONE : View.VISIBLE;
        promoItem.setVisibility(promoVisibility);
    }

    /**
     * The first call creates the adapter with a vertical layout manager; a later call only
     * replaces the adapter's data. The click listener is attached in both cases.
     */
    private void setupData() {
        if (adapter == null) {
            adapter = new SettingsAdapter(this, SettingsDataFactory.buildSettings(getMoreAppsAlertCount()));
            recyclerViewSetting.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

            recyclerViewSetting.setAdapter(adapter);
        } else {
            adapter.updateData(SettingsDataFactory.buildSettings(getMoreAppsAlertCount()));
        }

        adapter.setItemClickListener(onItemClickListener);
    }

    /**
     * Dispatches on the item's position, not its type, so these cases depend on the order of items
     * built by SettingsDataFactory.
     */
    private SettingsAdapter.OnItemClickListener onItemClickListener = new SettingsAdapter.OnItemClickListener() {
        @Override
        public void onItemSelected(SettingsItem settingsItem) {
            // A null item is ignored.
            if (settingsItem != null) {
                switch (settingsItem.getPosition()) {

                    case 0: //moreApps
                        ActivityNavigationManager.startMoreAppsScreen(SettingsActivity.this);
                        break;

                    case 1: //like us on facebook

                        // Records in preferences that this social action was taken, then opens the
                        // page.
                        SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_LIKE_US_ON_FACEBOOK, true);
                        SettingsHelper.followUs(SocialMediaUtils.getFacebookUrl());

                        break;

                    case 2: //follow us on twitter

                        SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_FOLLOW_US_ON_TWITTER, true);
                        SettingsHelper.followUs(SocialMediaUtils.getTwitterUrl());

                        break;

                    case 3: //follow us on instagram
                        SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_FOLLOW_US_ON_INSTAGRAM, true);
                        SettingsHelper.followUs(SocialMediaUtils.getInstagramUrl());
                        break;

                    case 4: //rate us
                        SettingsHelper.rateUs();
                        break;

                    case 5: //forum
                        ActivityNavigationManager.startForumScreen(SettingsActivity.this);
                        break;

                    case 6: //feedback
                        SettingsHelper.sendFeedback();
                        break;

                    case 7: //share app
                        SettingsHelper.shareApp();
                        break;

                    case 8: //how to use
                        ActivityNavigationManager.startIntroScreen(SettingsActivity.this);
                        break;

                    case 9: //consent management
                        ActivityNavigationManager.startConsentManagementScreen(SettingsActivity.this);
                        break;

                    case 10: //support
                        SettingsHelper.showSupportDialog(getAlertDialog());
                        break;

                    case 11: //voices
                        // Toggle rows from here down store the item's enabled flag as the
                        // setting's value.
                        SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.VOICES_STATUS, settingsItem.isEnabled());
                        break;
                    case 12: //reminder
                        SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.REMINDER_STATUS, settingsItem.isEnabled());
                        // The status is stored before SettingsHelper.setReminder runs.
                        SettingsHelper.setReminder(SettingsActivity.this);
                        break;

                    case 13: //beeps
                        SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.BEEPS_STATUS, settingsItem.isEnabled());
                        break;

                    case 14: //vibrate
                        SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.VIBRATE_STATUS, settingsItem.isEnabled());
                        break;

                    case 15: //tips screen on
                        SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.TIPS_STATUS, settingsItem.isEnabled());
                        // Logs the on event when the flag is true and the off event when it is
                        // false.
                        FlurryEventManager.logEvent(settingsItem.isEnabled() ?
                                FlurryEventManager.FLURRY_LOG_EVENT_TIP_SCREEN_ON : FlurryEventManager.FLURRY_LOG_EVENT_TIP_SCREEN_OFF);
                        break;

                    case 16: //ui sound fx
                        SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.UI_SOUND_FX_STATUS, settingsItem.isEnabled());
                        break;

                    case 17: //units
                        // Units are stored as a boolean taken from the toggle.
                        SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_KEY_UNITS, settingsItem.isEnabled());
                        break;

                    case 18: //stay always on
                        SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.ALWAYS_ON_STATUS, settingsItem.isEnabled());
                        // Stores the flag, then setScreenStatus applies it.
                        setScreenStatus();
                        break;

                    case 19: //reset all exercises
                        // Passes the activity's open Realm.
                        SettingsHelper.resetAllExercises(realm, SettingsActivity.this);
                        break;

                    case 20: //legal and disclaimer
                        SettingsHelper.showLegalDisclaimerDialog(getAlertDialog());
                        break;

                    case 21: //restore purchase
                        restorePurchases();
                        break;

                    // Any position without a case is ignored.
                    default:
                        break;

                }
            }
        }
    };

    @Override
    public void updateUi() {
        super.updateUi();
        // Recomputes the promo row's visibility on each UI refresh, so the row follows a change in
        // pro status.
        setUpPromoView();
    }
}
