// Stand-in for the MyFitnessPal Android SDK: an error of the web authorization.
package com.myfitnesspal.android.sdk;

public class MfpWebError extends Exception {
    public MfpWebError(String message) {
        super(message);
    }
}
