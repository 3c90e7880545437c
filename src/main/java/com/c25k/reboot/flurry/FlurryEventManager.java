/*
 * Puts Flurry behind the user's consent. startSession builds the agent once, on the application
 * context, then starts a session. logEvent sends only while consent is given and a session is
 * active. endSession closes any active session without checking consent, so a session begun before
 * consent was withdrawn is still ended.
 */
package com.c25k.reboot.flurry;

import android.content.Context;

import com.c25k.reboot.consentManagement.ConsentManagementSDKState;
import com.c25k.reboot.utils.LogService;
import com.flurry.android.FlurryAgent;

/**
 * Flurry sessions and events of the screens; nothing is done unless the user accepted the Flurry
 * terms.
 */
public class FlurryEventManager {

    private static final String TAG = FlurryEventManager.class.getSimpleName();

    private static final String FLURRY_API_KEY = "FLURRY_API_KEY_C25K";

    public static final String FLURRY_LOG_EVENT_TIP_SCREEN_ON = "tip_screen_on";
    public static final String FLURRY_LOG_EVENT_TIP_SCREEN_OFF = "tip_screen_off";
    public static final String FLURRY_LOG_EVENT_SHOW_TIP_SCREEN = "show_tip_screen";

    public static void startSession(Context context) {
        if (!ConsentManagementSDKState.isFlurryAccepted()) {
            return;
        }
        // The agent is built once per process; later calls only start another session.
        if (!FlurryAgent.isInitialized()) {
            new FlurryAgent.Builder()
                    .withLogEnabled(false)
                    .build(context.getApplicationContext(), FLURRY_API_KEY);
        }
        FlurryAgent.onStartSession(context);
    }

    public static void endSession(Context context) {
        if (FlurryAgent.isSessionActive()) {
            FlurryAgent.onEndSession(context);
        }
    }

    public static void logEvent(String event) {
        // Consent is checked again here, because it can be withdrawn after the session started.
        if (ConsentManagementSDKState.isFlurryAccepted() && FlurryAgent.isSessionActive()) {
            FlurryAgent.logEvent(event);
            LogService.log(TAG, "logEvent: " + event);
        }
    }
}
