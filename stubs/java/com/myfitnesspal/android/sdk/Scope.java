// Stand-in for the MyFitnessPal Android SDK: the access scopes an app can ask for.
package com.myfitnesspal.android.sdk;

public enum Scope {
    Diary
}
