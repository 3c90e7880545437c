// Stand-in for the MyFitnessPal Android SDK: the sign-in service is not available here, so authorize reports an error; a result delivered to authorizeCallback is passed on.
package com.myfitnesspal.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MyFitnessPal {

    private final String clientId;
    private MfpAuthListener listener;
    private int requestCode;

    public MyFitnessPal(String clientId) {
        this.clientId = clientId;
    }

    /**
     * Signing in to MyFitnessPal needs its outside service, which this build has not: the
     * listener gets onMfpError at once.
     */
    public void authorize(Activity activity, int requestCode, Scope scope, ResponseType responseType, MfpAuthListener listener) {
        this.listener = listener;
        this.requestCode = requestCode;
        if (listener != null) {
            listener.onMfpError(new MfpAuthError("MyFitnessPal sign-in is not available (client " + clientId + ")"));
        }
    }

    /**
     * Passes an authorization result to the listener given to authorize: its extras when they
     * hold an access token, a cancel otherwise.
     */
    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
        if (listener == null || requestCode != this.requestCode) {
            return;
        }
        Bundle extras = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
        if (resultCode == Activity.RESULT_OK && extras.containsKey("access_token")) {
            listener.onComplete(extras);
        } else {
            listener.onCancel(extras);
        }
    }
}
