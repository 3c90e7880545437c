// Stand-in for the MyFitnessPal Android SDK: what the authorization hands back.
package com.myfitnesspal.android.sdk;

public enum ResponseType {
    Token
}
