/*
 * Wraps the FlurryAgent analytics calls so that each runs only when the stored terms flag lets
 * SDKTermsSetupManager allow the SDK. init chooses an API key from the workout database name,
 * falling back to a default key, and builds the agent with logging off. The session and event
 * methods also require FlurryAgent to report an active session.
 */
package com.c25k2;

import android.content.Context;

import com.c25k.reboot.consentManagement.SDKTermsSetupManager;
import com.c25k2.utils.Config;
import com.c25k2.utils.Settings;
import com.flurry.android.FlurryAgent;

public class FlurryAgentManager {

    public static void init(Context context) {
        if (isFlurryTermsAccepted(context)) {
            String FLURRY_KEY;
            // For example, c10k.sqlite matches no case and gets the default key.
            switch (Config.WORK_OUT_DATABASE) {
                case "c25k.sqlite":
                    FLURRY_KEY = "FLURRY_API_KEY_C25K";
                    break;
                case "c13k.sqlite":
                    FLURRY_KEY = "FLURRY_API_KEY_C13K";
                    break;
                case "c26k.sqlite":
                    FLURRY_KEY = "FLURRY_API_KEY_C26K";
                    break;
                default:
                    FLURRY_KEY = "FLURRY_API_KEY_DEFAULT";
                    break;
            }

            new FlurryAgent.Builder()
                    .withLogEnabled(false)
                    .build(context, FLURRY_KEY);
        }
    }

    public static void startSession(Context context) {
        if (isFlurryTermsAccepted(context) && FlurryAgent.isSessionActive()) {
            FlurryAgent.onStartSession(context);
        }
    }

    public static void endSession(Context context) {
        if (isFlurryTermsAccepted(context) && FlurryAgent.isSessionActive()) {
            FlurryAgent.onEndSession(context);
        }
    }

    public static void logEvent(Context context, String event) {
        if (isFlurryTermsAccepted(context) && FlurryAgent.isSessionActive()) {
            FlurryAgent.logEvent(event);
        }
    }

    /**
     * Combines the stored acceptance flag from Settings with SDKTermsSetupManager's rule; every
     * public method checks it first.
     */
    private static boolean isFlurryTermsAccepted(Context context) {
        return SDKTermsSetupManager.canSDKBeInitialized(context, Settings.getFlurryTermsAccepted(context));
    }
}
