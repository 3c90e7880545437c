/*
 * Builds OkHttp clients whose read, connect and write timeouts come from MainConfig, from either
 * the normal set or the GDPR set, always read as seconds. It also runs blocking requests with
 * those clients. Every call method follows one pattern. It builds a client from config when none
 * is given, executes synchronously, and counts only a 2xx response with a body as success. In
 * finally it closes the body whenever the body was not consumed. The IsSuccess methods return a
 * boolean and the ForStringResponse methods return the body text or null. The IfNotRoaming
 * wrappers fetch config first and skip the call while roaming when config disables roaming
 * traffic.
 */
package io.vallelin.shared;

import android.content.Context;
import android.util.Log;

import io.vallelin.common.XT;
import io.vallelin.common.timberclient.MyTimber;
import io.vallelin.common.timberclient.XLogSavePrefs;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpHelper {

    private static final String TAG = OkHttpHelper.class.getSimpleName();

    /**
     * Media type for UTF-8 JSON request bodies.
     */
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");


    /**
     * Null is ignored, and a Throwable from close() is caught, so calling this from a finally
     * block never throws.
     */
    public static void closeResponseBody(ResponseBody responseBody) {
        if (responseBody != null) {

            try {
                responseBody.close();
            }
            catch (Throwable t) {
                XT.w(t);
            }
        }

    }

    /**
     * Returns the builder rather than a built client, so a caller can add more settings before
     * build().
     */
    public static OkHttpClient.Builder getClientBuilderWithTimeoutsFromConfig(MainConfig config){
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.readTimeout(config.getAndroid().getReadTimeout(), TimeUnit.SECONDS);
        clientBuilder.connectTimeout(config.getAndroid().getConnectTimeout(), TimeUnit.SECONDS);
        clientBuilder.writeTimeout(config.getAndroid().getWriteTimeout(), TimeUnit.SECONDS);
        return clientBuilder;
    }

    /**
     * Each timeout is applied in the given unit. In OkHttp a value of 0 means no timeout.
     */
    public static OkHttpClient getClientWithTimeouts(long readTimeout,
                                                     long connectTimeout,
                                                     long writeTimeout,
                                                     TimeUnit timeUnit){
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.readTimeout(readTimeout, timeUnit);
        clientBuilder.connectTimeout(connectTimeout, timeUnit);
        clientBuilder.writeTimeout(writeTimeout, timeUnit);
        return clientBuilder.build();
    }


    /**
     * Uses the normal timeout set. The GDPR method below differs only in which three config
     * getters it reads.
     */
    public static OkHttpClient getClientWithTimeoutsFromConfig(MainConfig config){
        return getClientWithTimeouts(
                config.getAndroid().getReadTimeout(),
                config.getAndroid().getConnectTimeout(),
                config.getAndroid().getWriteTimeout(),
                TimeUnit.SECONDS
        );
    }

    public static OkHttpClient getClientWithTimeoutsFromConfigGDPR(MainConfig config){
        return getClientWithTimeouts(
                config.getAndroid().getGdprReadTimeout(),
                config.getAndroid().getGdprConnectTimeout(),
                config.getAndroid().getGdprWriteTimeout(),
                TimeUnit.SECONDS
        );
    }

    /**
     * Executes synchronously on the calling thread, so on Android it must not be called from the
     * main thread.
     */
    public static boolean makeCallIsSuccess(Context context,
                                             Request request,
                                             OkHttpClient client) {

        // A null client is replaced by a new one built from freshly fetched config, with no reuse
        // between calls.
        if (client == null){
            MyConfigFetch configFetch = new MyConfigFetch();
            MainConfig config = configFetch.getConfig(context);
            client = getClientWithTimeoutsFromConfig(config);
        }

        XT.i("makeCallIsSuccess, request = " + request.toString());

        // Only failure paths set this. On success, body.string() reads the body and closes it
        // itself.
        boolean forceCloseBody = false;
        // true once the server answered successfully, even if reading the body fails afterwards
        boolean isSuccess = false;
        ResponseBody body = null;
        try {
            Call call = client.newCall(request);
            Response response = call.execute();

            body = response.body();

            // Both conditions are needed: a 500 response fails on isSuccessful, and a response
            // with no body object fails the null check.
            if (response.isSuccessful() && body != null) {
                isSuccess = true;
                // isSuccess is set before this read. If string() throws, the catch still closes
                // the body, but the method returns true.
                String responseString = body.string();
                XLogSavePrefs.longT(context, TAG, "success api call, request = " + request);
                XT.i("makeCallIsSuccess, success, responseString = " + responseString);
            }
            else {
                forceCloseBody = true;
                XLogSavePrefs.longT(context, TAG, "failed api call, request = " + request + ", response = " + response);
                XT.e("makeCallIsSuccess unsuccessful = " + response);
            }
        } catch (Throwable t) {
            XT.w(t);
            XLogSavePrefs.shortT(context, TAG, "exception = " + t + ", for request = " + request);
            // When execute() itself throws, body is still null and closeResponseBody does nothing.
            forceCloseBody = true;
        } finally {
            if (forceCloseBody) {
                closeResponseBody(body);
            }

        }
        // False covers a non-2xx code, a missing body and an exception in execute().
        return isSuccess;
    }

    /**
     * Config is fetched on every call. If disableNetworkCallsWhileRoaming is off, the roaming
     * check is skipped entirely.
     */
    public static boolean makeCallIsSuccessIfNotRoaming(Context context,
                                                        Request request,
                                                        OkHttpClient client) {

        MyConfigFetch configFetch = new MyConfigFetch();
        MainConfig config = configFetch.getConfig(context);
        boolean disableNetworkCallsWhileRoaming = config.getAndroid().disableNetworkCallsWhileRoaming();

        if (disableNetworkCallsWhileRoaming) {
            ConnectionManagerHelper connectionManagerHelper = new ConnectionManagerHelper();
            boolean isRoaming = connectionManagerHelper.isConnectedNetworkRoaming(context);
            if (isRoaming) {
                Log.w("XDK", "Will not send data while roaming");
                // Returns false without executing, so the caller sees the same result as a failed
                // request.
                return false;
            }
        }

        // The client may still be null here, and in that case makeCallIsSuccess builds one from
        // config a second time.
        return makeCallIsSuccess(context, request, client);
    }


    /**
     * Make the network request from an OkHttp instance.
     * If null is passed in for client, one is built with the timeouts from the config.
     * The response body is closed unless it was read successfully.
     *
     * @param context context
     * @param request request object
     * @param client OkHttpClient
     * @return server response, or null if the call failed
     */
    public static String makeCallForStringResponse(Context context,
                                                   Request request,
                                                   OkHttpClient client) {

        if (client == null){
            MyConfigFetch configFetch = new MyConfigFetch();
            MainConfig config = configFetch.getConfig(context);
            client = getClientWithTimeoutsFromConfig(config);
        }

        // Starts true, the reverse of makeCallIsSuccess. The body is closed unless string()
        // finished, and that includes a throw inside string().
        boolean forceCloseBody = true;
        String responseString = null;
        ResponseBody body = null;
        try {
            Call call = client.newCall(request);
            Response response = call.execute();

            body = response.body();

            if (response.isSuccessful() && body != null) {
                // If string() throws, responseString stays null and the body is closed in finally.
                responseString = body.string();
                XT.i("success, response = " + responseString);
                Log.i("XDK", "Successful operation.");
                // Cleared only after the text is fully read, because string() has already closed
                // the body.
                forceCloseBody = false;
            }
            else {
                MyTimber.e("failure, response = " + response.toString());
            }
        } catch (Throwable t) {
            XT.w(t);
        } finally {
            if (forceCloseBody) {
                closeResponseBody(body);
            }

        }

        // Null means a non-2xx code, no body, or an exception. A successful empty body returns ""
        // rather than null.
        return responseString;
    }

    /**
     * Same flow as makeCallForStringResponse, but a null client gets the GDPR timeouts and all
     * logging goes through MyTimber.
     */
    public static String makeCallForStringResponseGDPR(Context context,
                                                   Request request,
                                                   OkHttpClient client) {

        if (client == null){
            MyConfigFetch configFetch = new MyConfigFetch();
            MainConfig config = configFetch.getConfig(context);
            client = getClientWithTimeoutsFromConfigGDPR(config);
        }


        MyTimber.i("makeCallForStringResponse, request = " + request.toString());

        // As above, the body is closed on every path except a completed string() read.
        boolean forceCloseBody = true;
        String responseString = null;
        ResponseBody body = null;
        try {
            Call call = client.newCall(request);
            Response response = call.execute();

            body = response.body();

            if (response.isSuccessful() && body != null) {
                responseString = body.string();
                MyTimber.i("makeCallForStringResponseGDPR success, response = " + responseString);
                Log.i("XDK", "Successful operation.");
                forceCloseBody = false;
            }
            else {
                MyTimber.e("makeCallForStringResponseGDPR, failure, response = " + response.toString());
            }
        } catch (Throwable t) {
            MyTimber.w(t);
        } finally {
            if (forceCloseBody) {
                closeResponseBody(body);
            }

        }

        // Returns null on any failure, including a non-2xx code.
        return responseString;
    }


    /**
     * Returns null when roaming blocks the call, which the caller cannot tell apart from a failed
     * request. This wrapper always uses the normal timeouts, not the GDPR set.
     */
    public static String makeCallForStringResponseIfNotRoaming(Context context,
                                                               Request request,
                                                               OkHttpClient client) {

        MyConfigFetch configFetch = new MyConfigFetch();
        MainConfig config = configFetch.getConfig(context);
        boolean disableNetworkCallsWhileRoaming = config.getAndroid().disableNetworkCallsWhileRoaming();

        if (disableNetworkCallsWhileRoaming) {
            ConnectionManagerHelper connectionManagerHelper = new ConnectionManagerHelper();
            boolean isRoaming = connectionManagerHelper.isConnectedNetworkRoaming(context);
            if (isRoaming) {
                Log.w("XDK", "Will not send data while roaming");
                return null;
            }
        }

        // A null client is passed through, and makeCallForStringResponse builds one from config.
        return makeCallForStringResponse(context, request, client);
    }


    /**
     * Follows makeCallIsSuccess but uses the GDPR timeouts for a null client, and logs through
     * MyTimber instead of XLogSavePrefs.
     */
    public static boolean makeCallIsSuccessGDPR(Context context,
                                             Request request,
                                             OkHttpClient client) {

        if (client == null){
            MyConfigFetch configFetch = new MyConfigFetch();
            MainConfig config = configFetch.getConfig(context);
            client = getClientWithTimeoutsFromConfigGDPR(config);
        }

        // Only the request headers are logged here, not the full request.
        MyTimber.i("makeCallIsSuccess, request = " + request.headers());

        boolean forceCloseBody = false;
        // true once the server answered successfully, even if reading the body fails afterwards
        boolean isSuccess = false;
        ResponseBody body = null;
        try {
            Call call = client.newCall(request);
            Response response = call.execute();

            body = response.body();

            if (response.isSuccessful() && body != null) {
                // Set before the body is read, so a throw from string() still returns true while
                // the body is closed in finally.
                isSuccess = true;
                String responseString = body.string();
                MyTimber.i("makeCallIsSuccess, success, responseString = " + responseString);
            }
            else {
                forceCloseBody = true;
                MyTimber.e("makeCallIsSuccess unsuccessful = " + response);
            }
        } catch (Throwable t) {
            MyTimber.w(t);

            // Closes whatever body was obtained before the exception. If execute() threw, body is
            // null and nothing is closed.
            forceCloseBody = true;
        } finally {
            if (forceCloseBody) {
                closeResponseBody(body);
            }

        }
        return isSuccess;
    }
}
