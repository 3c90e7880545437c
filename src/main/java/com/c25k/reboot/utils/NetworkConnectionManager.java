package com.c25k.reboot.utils;

/**
 * Tells a caller whether the device is online. The answer comes at once, on the caller's thread.
 */
public class NetworkConnectionManager {

    private static final String TAG = NetworkConnectionManager.class.getSimpleName();

    public interface InternetAvailableListener {
        void onConnectionAvailable();

        void onConnectionError();
    }

    public static void checkNetworkConnection(InternetAvailableListener listener) {
        boolean isConnected = Utils.hasNetworkConnection();
        LogService.log(TAG, "checkNetworkConnection: " + isConnected);
        if (listener == null) {
            return;
        }
        if (isConnected) {
            listener.onConnectionAvailable();
        } else {
            listener.onConnectionError();
        }
    }
}
