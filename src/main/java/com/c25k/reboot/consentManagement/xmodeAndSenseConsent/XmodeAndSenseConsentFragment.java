/*
 * Shows the consent page inside the intro flow. On proceed it stores acceptance, turns off the
 * flag that would show this new consent again, and asks the hosting activity to start the app. The
 * host is reached through a callback that is held only between attach and detach, so a click after
 * detach still saves the choice but starts nothing.
 */
package com.c25k.reboot.consentManagement.xmodeAndSenseConsent;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.c25k.reboot.R;
import com.c25k.reboot.intro.IntroPageFragment;
import com.c25k.reboot.utils.SharedPreferencesUtils;

public class XmodeAndSenseConsentFragment extends Fragment {

    private IntroPageFragment.IntroActivityCallback callback;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xmode_and_sense_consent, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement the intro callback leaves callback null, and proceed
        // tolerates that.
        if (context instanceof IntroPageFragment.IntroActivityCallback) {
            callback = (IntroPageFragment.IntroActivityCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment keeps no reference to its activity.
        callback = null;
    }

    @OnClick(R.id.btnPrivacyPolicy)
    void showPrivacyPolicy() {
        XmodeAndSenseConsentUtils.openPrivacyPolicy();
    }

    @OnClick(R.id.btnProceed)
    void proceed() {
        // Acceptance is written before the flag update and before the app is started.
        XmodeAndSenseConsentUtils.acceptSenseAndXmodeAndProceed();

        // don't show the new consent again
        SharedPreferencesUtils.getInstance().set(SharedPreferencesUtils.SHARED_PREF_SHOW_NEW_CONSENT_FOR_NON_EU_USERS, false);

        if (callback != null) {
            callback.startApp();
        }
    }

    @OnClick(R.id.btnDeviceSettings)
    void openDeviceSettings() {
        XmodeAndSenseConsentUtils.openDeviceSettings();
    }
}
