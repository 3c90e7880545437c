package com.c25k.reboot.tips;

import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.utils.Utils;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * Client of the e-mail list service that sends the running tips: adds an address to the list.
 * Blocking, so it runs on a worker thread.
 */
public class GetResponse {

    private static final String TAG = GetResponse.class.getSimpleName();

    private static final String CONTACTS_URL = "https://api.mailing-list.example/v3/contacts";
    private static final int TIMEOUT_IN_MILLIS = 15000;

    /**
     * Posts {"email": email} to the list. Returns true when the address was added and false when
     * the list already holds it (HTTP 409). Any other answer or a network failure throws.
     */
    public boolean SendEmail(String email) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        byte[] bytes = body.toString().getBytes(Charset.forName("UTF-8"));

        HttpURLConnection connection = (HttpURLConnection) new URL(Utils.serverUrl(CONTACTS_URL)).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_IN_MILLIS);
            connection.setReadTimeout(TIMEOUT_IN_MILLIS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream outputStream = connection.getOutputStream();
            try {
                outputStream.write(bytes);
            } finally {
                outputStream.close();
            }

            int responseCode = connection.getResponseCode();
            LogService.log(TAG, "SendEmail response " + responseCode);
            if (responseCode == HttpURLConnection.HTTP_CONFLICT) {
                return false;
            }
            if (responseCode < 200 || responseCode >= 300) {
                throw new IOException("The e-mail list answered " + responseCode);
            }
            return true;
        } finally {
            connection.disconnect();
        }
    }
}
