/*
 * Presents the consent layout as a full-screen activity and binds its three buttons with
 * ButterKnife after setContentView, because binding looks the buttons up in that layout.
 */
package com.c25k.reboot.consentManagement.xmodeAndSenseConsent;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.c25k.reboot.R;

public class XmodeAndSenseConsentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_xmode_and_sense_consent);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btnPrivacyPolicy)
    void showPrivacyPolicy() {
        XmodeAndSenseConsentUtils.openPrivacyPolicy();
    }

    @OnClick(R.id.btnProceed)
    void proceed() {
        XmodeAndSenseConsentUtils.acceptSenseAndXmodeAndProceed();
        // Closes only after the acceptance flags have been written.
        finish();
    }

    @OnClick(R.id.btnDeviceSettings)
    void openDeviceSettings() {
        XmodeAndSenseConsentUtils.openDeviceSettings();
    }

    /**
     * The empty body swallows the back key, so this screen cannot be dismissed with it.
     */
    @Override
    public void onBackPressed() {
        // disable back press
    }
}
