// Stand-in for the MyFitnessPal Android SDK: an error reported by the authorization itself.
package com.myfitnesspal.android.sdk;

public class MfpAuthError extends Exception {
    public MfpAuthError(String message) {
        super(message);
    }
}
