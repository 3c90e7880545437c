package com.quamevio.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.quamevio.sdk.models.Mix;

import java.io.File;

public class RockerUtils {
    /**
     * Download speed assumed when the system reports none, in bytes per millisecond (1 Mbit/s).
     */
    private static final double DEFAULT_CONNECTION_SPEED = 125;

    /**
     * Folder that downloaded mixes are written to, created when missing.
     */
    public static File getDownloadPath(Context context) {
        File directory = context.getExternalFilesDir("mixes");
        if (directory == null) {
            directory = new File(context.getFilesDir(), "mixes");
        }
        directory.mkdirs();
        return directory;
    }

    /**
     * Where the download service stores a mix: the download folder plus "&lt;title&gt;.aac" (only the
     * last path part of the title, as the service names the file).
     */
    public static String getMixFilePath(Context context, Mix mix) {
        return new File(getDownloadPath(context), new File(mix.getTitle() + ".aac").getName()).getPath();
    }

    /**
     * The downloaded file of a mix, or null when it is not on the device.
     */
    public static File getMixFile(Context context, Mix mix) {
        File file = new File(getMixFilePath(context, mix));
        return file.isFile() ? file : null;
    }

    /**
     * Estimated download speed of the active network in bytes per millisecond.
     */
    public static double getConnectionSpeed(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = manager != null ? manager.getActiveNetwork() : null;
            NetworkCapabilities capabilities = network != null ? manager.getNetworkCapabilities(network) : null;
            if (capabilities != null && capabilities.getLinkDownstreamBandwidthKbps() > 0) {
                // kbit/s = 1000 bits per second = 1 bit per millisecond, so bytes/ms = kbit/s / 8.
                return capabilities.getLinkDownstreamBandwidthKbps() / 8.0;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return DEFAULT_CONNECTION_SPEED;
    }
}
