// Stand-in for the MyFitnessPal Android SDK: receives the outcome of MyFitnessPal.authorize.
package com.myfitnesspal.android.sdk;

import android.os.Bundle;

public interface MfpAuthListener {
    /** values carries "access_token" and "user_id". */
    void onComplete(Bundle values);

    void onCancel(Bundle values);

    void onError(MfpWebError e);

    void onMfpError(MfpAuthError e);
}
