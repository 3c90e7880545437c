/*
 * Fetches a URL's body as a string and reads a JSON "state" object keyed by package name. request
 * is the network step, and it returns null when the request fails. getState and getStateSettings
 * both take that string and also return a fallback on null or malformed input.
 */
package com.c25k2.tasks;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiUtils {
    /**
     * The url is first passed through Utils.serverUrl, and the result is opened. Any IOException,
     * including an error status raised by getInputStream, is logged, and the method then returns
     * null.
     */
    public static String request(String url) {
        String result = null;
        URL urlPath;
        try {
            urlPath = new URL(com.c25k.reboot.utils.Utils.serverUrl(url));
            HttpURLConnection connection = (HttpURLConnection) urlPath.openConnection();
            try {
                InputStream in = connection.getInputStream();

                BufferedInputStream bis = new BufferedInputStream(in);
                try {
                    // The value 50 is only the starting capacity. The buffer grows as bytes are
                    // read one at a time until read returns -1 at the end of the stream.
                    ByteArrayBuffer baf = new ByteArrayBuffer(50);
                    int current;
                    while ((current = bis.read()) != -1) {
                        baf.append((byte) current);
                    }

                    // The constructor without a charset decodes the bytes with the platform
                    // default charset.
                    result = new String(baf.toByteArray());
                    return result;
                } finally {
                    // The stream is closed first, and the connection is disconnected afterwards in
                    // the outer finally. Both happen on the return path as well as on a failure.
                    bis.close();
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            Log.d("TAG", e.toString());
        }
        return result;
    }

    /**
     * Returns true only when state[pn] reads as integer 1. A null json, a missing state or key,
     * any other number, or a JSONException all end in false.
     */
    public static boolean getState(String json, String packageName) {
        if (json != null) {
            try {
                JSONObject obj = new JSONObject(json);
                if (!obj.isNull("state")) {
                    String pn = packageName;
                    if ("android".equals("Amazon")) {
                        pn += "_amazon";
                    }

                    JSONObject state = obj.getJSONObject("state");
                    if (!state.isNull(pn)) {
                        int current = state.getInt(pn);
                        if (current == 1) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns state[packageName] re-serialized as a JSON string. If that value is not an object,
     * getJSONObject throws, and the method falls through to null.
     */
    public static String getStateSettings(String json, String packageName) {

        if (json != null) {
            try {
                JSONObject obj = new JSONObject(json);
                if (!obj.isNull("state")) {

                    JSONObject state = obj.getJSONObject("state");
                    if (!state.isNull(packageName)) {
                        return state.getJSONObject(packageName).toString();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
