/*
 * Runs a paged intro, optionally followed by a consent-management page for EU users who have not
 * yet accepted all terms. onCreate decides whether that page exists, sets the shared page counts
 * and consumes the first-launch flag before building the pager. The close button, the back key and
 * the IntroActivityCallback methods all funnel into startHome, checkIfTermsAcceptedAndContinue and
 * startApp; while the consent page is active, close and back only leave once every term is
 * approved. Location permission and GPS results, whether from dialogs or the settings screen, end
 * in refreshing the consent fragment's list.
 */
package com.c25k.reboot.intro;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.consentManagement.ConsentItemsBuilder;
import com.c25k.reboot.consentManagement.ConsentManagementAndPermissionFragment;
import com.c25k.reboot.consentManagement.SDKTermsSetupManager;
import com.c25k.reboot.flurry.FlurryEventManager;
import com.c25k.reboot.home.BaseActivity;
import com.c25k.reboot.utils.ActivityNavigationManager;
import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.utils.PermissionUtils;
import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.c25k.reboot.view.CustomViewPager;
import com.c25k.reboot.view.SimpleAlertDialogBuilder;

public class IntroPageActivity extends BaseActivity implements IntroPageFragment.IntroActivityCallback {
    public static String KEY = "strUhltQyEnxdypvkNCIZgLNpELe/Mu/29kPjqqpuzgCcFKcTxSRLSLEC3ysCMUaeQ0HfRfGRh2VxR8ms60xViGd5/8GbWuw1mbVX";

    @BindView(R.id.customViewPagerIntro)
    CustomViewPager customViewPagerIntro;

    @BindView(R.id.imgViewClose)
    ImageView imgViewClose;


    private static final String TAG = "IntroPageActivity";
    private IntroPagerAdapter introPagerAdapter;

    private boolean isFirstLaunch;

    private boolean showConsentManagementPage = false;


    /**
     * Public and static, so they outlive the activity; onCreate overwrites both every time it
     * runs.
     */
    public static int NR_OF_PAGES = 3;
    public static int NR_OF_EXTRA_PAGES = 1; // 1 for consent management

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_page);
        ButterKnife.bind(this);
        // The consent page is added only when the stored all-accepted flag is false (its default
        // when never saved) and the user is flagged as being in the EU.
        showConsentManagementPage = !SharedPreferencesUtils.getInstance()
                .get(SharedPreferencesUtils.SHARED_PREF_ALL_CONSENT_MANAGEMENT_TERMS_ACCEPTED, false) && BaseActivity.isUserFromEU;
        // Example: when a consent page is needed this gives 1 extra page and 3 + 1 = 4 pages, with
        // the consent page at index 3; otherwise 0 extra and 3 pages.
        NR_OF_EXTRA_PAGES = showConsentManagementPage ? 1 : 0;
        NR_OF_PAGES = showConsentManagementPage ? 3 + NR_OF_EXTRA_PAGES : 3;
        // The flag is read with default true and cleared right away, so only the first intro ever
        // created sees isFirstLaunch true; swapping these two lines would make it always false.
        isFirstLaunch = SharedPreferencesUtils.getInstance().get(SharedPreferencesUtils.IS_FIRST_LAUNCH, true);
        SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.IS_FIRST_LAUNCH, false);
        populatePager();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Analytics session opened here and closed in onStop, so each visible period of the
        // activity is one session.
        FlurryEventManager.startSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryEventManager.endSession(this);
    }

    @OnClick(R.id.imgViewClose)
    void closeIntroScreen() {
        startHome();
    }

    @Override
    public void onBackPressed() {
        // With a consent page, back does not leave the intro but runs the same term check as the
        // final button, so the page cannot be skipped this way.
        if (showConsentManagementPage) {
            checkIfTermsAcceptedAndContinue();

        } else {
            super.onBackPressed();
        }

    }

    /**
     * method that checks if all terms are accepted and continues
     */
    private void checkIfTermsAcceptedAndContinue() {
        // check consent management
        if (ConsentItemsBuilder.isAllTermsApproved(IntroPageActivity.this, companyItems)) {
            // Saving the flag first means the next onCreate computes showConsentManagementPage
            // false. The field itself stays true here, so startApp then opens the home screen.
            SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_ALL_CONSENT_MANAGEMENT_TERMS_ACCEPTED, true);
            initSDks();
            startApp();
        } else {
            // check consent management validation
            SimpleAlertDialogBuilder.showAlertDialog(IntroPageActivity.this, null,
                    getString(R.string.alert_check_terms),
                    RunningApp.getApp().getString(R.string.text_ok), null);
        }
    }


    private void initSDks() {
        SDKTermsSetupManager.setupFirebaseCrashlyticsTerms(this);

    }

    private void populatePager() {
        introPagerAdapter = new IntroPagerAdapter(getSupportFragmentManager(), this);
        customViewPagerIntro.setPagerAdapter(introPagerAdapter);
        customViewPagerIntro.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (introPagerAdapter.getCurrentFragment() != null) {
                    introPagerAdapter.getCount();
                }

                // The close button shows only on the pages before the extra ones. With a count of
                // 4 and 1 extra page, positions 0 to 2 show it and position 3 hides it; without
                // the consent page the limit is 3 - 0 = 3 and every page shows it.
                imgViewClose.setVisibility(position < introPagerAdapter.getCount() - NR_OF_EXTRA_PAGES ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    public void startHome() {
        if (showConsentManagementPage) {
            // scroll to consent management
            if (customViewPagerIntro != null) {
                // The consent page is the last index, NR_OF_PAGES - 1 (3 when there are 4 pages).
                // The first press jumps there, and a press while on it checks the terms.
                if (customViewPagerIntro.getCurrentItem() == NR_OF_PAGES - 1) {
                    // check terms and continue
                    checkIfTermsAcceptedAndContinue();
                } else {
                    customViewPagerIntro.setCurrentItem(NR_OF_PAGES - 1);
                }
            }
        } else {
            // continue to the app
            startApp();
        }
    }

    @Override
    public void startApp() {
        // The first launch opens the home screen, and so does a launch that needed the consent
        // page (home is only reached with consent given). Otherwise, e.g. from the settings, this
        // activity just finishes. Either way the intro leaves the back stack.
        if (isFirstLaunch || showConsentManagementPage) {
            ActivityNavigationManager.startHomeScreen(this, true);
        }
        finish();
    }


    @Override
    public void checkLocationPermissionState() {
        // Starts the location permission check; its outcome comes back through
        // locationPermissionListener below.
        checkLocationPermissions(locationPermissionListener);
    }

    /**
     * Location permission result listener
     */
    private PermissionUtils.PermissionListener locationPermissionListener = new PermissionUtils.PermissionListener() {
        @Override
        public void onPermissionGranted() {
            LogService.log("LOCATION_SET", "onPermissionGranted");
            // Location is already allowed, so the dialog offered is about turning it off in the
            // settings screen.
            disableLocation(getString(R.string.alert_disable_location_message));
        }

        @Override
        public void onPermissionDenied() {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and up, a false rationale answer is treated as a final denial: the
                // user is sent to settings or, on dismiss, the consent list is refreshed. When a
                // rationale could still be shown, nothing happens.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    SimpleAlertDialogBuilder.showAlertDialog(IntroPageActivity.this, RunningApp.getApp().getString(R.string.text_location_error),
                            RunningApp.getApp().getString(R.string.alert_location_permission), RunningApp.getApp().getString(R.string.text_go_to_settings), RunningApp.getApp().getString(R.string.text_dismiss), new
                                    DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                            // Call for settings to enable manually location permissions
                                            PermissionUtils.showSettings(IntroPageActivity.this, REQUEST_CODE_ENABLE_LOCATION);
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    updateConsentAdapter();
                                }
                            });
                }
            } else {
                // Below API 23 there are no runtime permission prompts, so only the list is
                // refreshed.
                updateConsentAdapter();
            }
        }
    };

    private GPSPermissionListener gpsPermissionListener = new GPSPermissionListener() {
        @Override
        public void onGPSEnabled() {
            // Only a GPS enable refreshes the consent list; cancelling leaves it as is.
            updateConsentAdapter();
        }

        @Override
        public void cancelGPSEnable() {

        }
    };


    private void disableLocation(
            String message
    ) {
        // The go-to-settings button opens the settings screen with REQUEST_CODE_ENABLE_LOCATION,
        // so onActivityResult refreshes the list on return; cancel does nothing.
        SimpleAlertDialogBuilder.showAlertDialog(IntroPageActivity.this, "", message, getString(R.string.text_go_to_settings), getString(R.string.text_cancel), (dialog, which) -> PermissionUtils.showSettings(IntroPageActivity.this, REQUEST_CODE_ENABLE_LOCATION), (dialog, which) -> {

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CODE_ENABLE_LOCATION: returning from the application details settings
        if (requestCode == REQUEST_CODE_ENABLE_LOCATION) {
            // resultCode is not checked, so the list is refreshed however the user left the
            // settings screen.
            updateConsentAdapter();
        }
    }

    private void updateConsentAdapter() {
        // Only the page currently shown is refreshed, and only when it is the consent fragment. On
        // any other page this is a no-op, and instanceof is false for null as well.
        Fragment fragment = introPagerAdapter.getCurrentFragment();

        LogService.log("LOCATION_SET", "onRequestPermissionsResult  isPermissionGranted update " + customViewPagerIntro.getCurrentItem());
        if (fragment != null && fragment instanceof ConsentManagementAndPermissionFragment) {
            LogService.log("LOCATION_SET", "onRequestPermissionsResult  isPermissionGranted update");
            ((ConsentManagementAndPermissionFragment) fragment).updateConsentAdapter();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // REQUEST_CODE_LOCATION_PERMISSION: location permission request
        if (requestCode == PermissionUtils.REQUEST_CODE_LOCATION_PERMISSION) {
            if (PermissionUtils.isPermissionGranted(permissions, grantResults, Manifest.permission.ACCESS_FINE_LOCATION)) {
                updateConsentAdapter();
                // Granted: the list is refreshed at once, then GPS is checked, which may refresh
                // it again through gpsPermissionListener.
                checkGPS(gpsPermissionListener);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // A denial with no rationale allowed, as after the user chose not to be asked
                    // again, leads to the settings dialog; a plain denial only refreshes the list.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        disableLocation(getString(R.string.alert_enable_location_message));
                    } else {
                        updateConsentAdapter();
                    }
                } else {
                    // Below API 23 a denial always goes to the settings dialog.
                    disableLocation(getString(R.string.alert_enable_location_message));
                }
            }
        }
    }
}
