/*
 * Builds Authorization header values: Basic credentials through OkHttp, or a token behind one of
 * two custom schemes, giving "PFRESH <token>" or "PTOK <token>".
 */
package com.almeren.client.android;

import android.support.annotation.NonNull;

import java.util.Locale;

import okhttp3.Credentials;

public class AuthHeaders {

    public static String basicAuth(@NonNull String username, @NonNull String password) {
        return Credentials.basic(username, password);
    }

    public static String freshAuth(@NonNull String token) {
        return String.format(Locale.US, "%s %s", "PFRESH", token);
    }

    public static String tokenAuth(@NonNull String token) {
        return String.format(Locale.US, "%s %s", "PTOK", token);
    }
}
