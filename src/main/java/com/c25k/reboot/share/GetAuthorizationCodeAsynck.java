/*
 * Sends an OAuth2 authorization request as a JSON POST on a background thread and logs whether a
 * response came back. doInBackground builds the request body and passes it, together with the
 * endpoint, to startAuthorization. That method writes the body, reads the whole reply through
 * readStream and returns it as a string, or null if the URL is malformed or an I/O step fails.
 * onPostExecute then runs on the main thread with that result.
 */
package com.c25k.reboot.share;

import android.os.AsyncTask;

import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.utils.Utils;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class GetAuthorizationCodeAsynck extends AsyncTask<String, Void, String> {

    private static String TAG = GetAuthorizationCodeAsynck.class.getSimpleName();


    /**
     * The URL is passed through Utils.serverUrl before it is opened. The connect and read timeouts
     * are one second each, so a slower server raises an IOException and the result is null. The
     * connection is disconnected in finally on both success and failure.
     */
    private String startAuthorization(String urlString, String data) {

        HttpURLConnection connection = null;
        try {
            URL url = new URL(Utils.serverUrl(urlString));

            connection = (HttpURLConnection) url.openConnection();

            connection.setReadTimeout(1000);
            connection.setConnectTimeout(1000);

            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");

            connection.setDoOutput(true);
            // A chunk length of 0 selects the default chunk size, so the body length does not need
            // to be known before writing.
            connection.setChunkedStreamingMode(0);

            OutputStream out = new BufferedOutputStream(connection.getOutputStream());
            out.write(data.getBytes());
            out.flush();
            out.close();

            connection.connect();

            InputStream in = new BufferedInputStream(connection.getInputStream());


            try {
                // The input stream is closed even if reading fails. readStream turns a read error
                // into an empty string, so that case returns "" rather than null.
                return readStream(in);
            } finally {
                in.close();
            }

        } catch (MalformedURLException e) {

            LogService.log(TAG, e.getMessage());
        } catch (IOException e) {
            LogService.log(TAG, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return null;

    }


    @Override
    protected String doInBackground(String... params) {

        JsonObject obj = new JsonObject();

        obj.addProperty("response_type", "code");
        obj.addProperty("client_id", "YOUR_CLIENT_ID");
        obj.addProperty("redirect_uri", "c25kfree://");
        obj.addProperty("scope", "diary");


        // params is not read; the endpoint and the body are fixed.
        return startAuthorization("https://api.myfitnesspal.com/v2/oauth2/auth", obj.toString());
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        // The response may carry the authorization code, so only its presence is logged
        LogService.log(TAG, s != null ? "Authorization response received" : "Authorization failed");

    }

    /**
     * Reads one byte at a time until read returns -1. ByteArrayOutputStream.toString() then
     * decodes the bytes with the platform default charset.
     */
    private static String readStream(InputStream is) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            int i = is.read();
            while (i != -1) {
                bo.write(i);
                i = is.read();
            }
            return bo.toString();
        } catch (IOException e) {

            LogService.log(TAG, e.getLocalizedMessage());
            return "";
        }
    }


}
