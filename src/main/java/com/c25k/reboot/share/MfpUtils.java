/*
 * Package-private constants and a blocking HTTP helper for posting JSON to a remote client API.
 * postData sets bearer-token, user-id and client-id headers, streams the payload as a chunked body
 * and reads the whole response through readStream. An IOException in postData is logged and gives
 * null, but a read failure inside readStream gives "", so callers can receive either. All network
 * I/O happens on the calling thread, and Android forbids that on the main thread.
 */
package com.c25k.reboot.share;

import android.util.Log;

import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.utils.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class MfpUtils {

    private static final String TAG = MfpUtils.class.getSimpleName();

    static final String MFP_RUNNING_ID = "134028375027565";
    static final String MFP_WALKING_ID = "134026223316461";

    static final double CALORIES_PER_MILE = 80.0;
    static final double WALKING_SPEED = 3.0;
    static final double RUNNING_SPEED = 5.2;

    static final String MFP_APP_ID = "YOUR_MFP_APP_ID";
    private static final String MFP_URL = "https://api.myfitnesspal.com/client_api/json/1.1.0?client_id=YOUR_MFP_CLIENT_ID";

    /**
     * Sends payload as the JSON body of a POST to MFP_URL, with accessToken as a bearer header.
     * Returns the response text, or null on any IOException. That includes connect failures,
     * timeouts and HTTP error statuses raised by getInputStream.
     */
    static String postData(String payload, String accessToken, String userIdString) {
        Log.d(TAG, "postData() called with: urlString = [" + MFP_URL + "], obj = [" + payload + "]");
        String result = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(Utils.serverUrl(MFP_URL));
            connection = (HttpURLConnection) url.openConnection();
            // Allows one second to connect and one second for each read. A slower server raises
            // SocketTimeoutException, an IOException, so the method returns null.
            connection.setReadTimeout(1000);
            connection.setConnectTimeout(1000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Authorization", "Bearer " + accessToken);
            connection.setRequestProperty("mfp-user-id", userIdString);
            connection.setRequestProperty("mfp-client-id", "YOUR_MFP_CLIENT_ID");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            // A chunk length of 0 uses the default chunk size, so the body length does not have to
            // be known in advance.
            connection.setChunkedStreamingMode(0);
            BufferedOutputStream out = new BufferedOutputStream(connection.getOutputStream());
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            out.write(payload.getBytes());
            out.flush();
            out.close();
            connection.connect();

            BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
            // The inner finally closes the response stream even if reading throws before the outer
            // catch handles it.
            try {
                result = readStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            LogService.log(TAG, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * Copies the stream byte by byte into memory until read returns -1, then decodes the bytes
     * with the default charset. The BufferedInputStream passed in keeps these single-byte reads
     * from each reaching the socket.
     */
    private static String readStream(InputStream inputStream) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            int i = inputStream.read();
            while (i != -1) {
                bo.write(i);
                i = inputStream.read();
            }
            return bo.toString();
        }
        catch (IOException e) {
            LogService.log(TAG, e.getLocalizedMessage());
            return "";
        }
    }
}
