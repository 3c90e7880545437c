package com.galrator.sdk.locationsdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class that used to construct bid request JSON which contains app, device, regulation and geographic information, and user properties (optional)
 */
public class Payload {

    private static final String TAG = "XadPayload";
    JSONObject json = new JSONObject();
    /**
     * Fetched with a plain GET; the trimmed response body is taken as the device's public IP.
     */
    private static final String IP_CONFIG_SERVER = "https://ifcfg.me/ip";

    private Payload() {}

    /**
     * Build a basic payload, which includes app, device and regulation information
     *
     * @param context Application context
     * @return A payload
     * @throws JSONException
     * @throws PackageManager.NameNotFoundException
     * @throws IOException
     */
    public static Payload builder(Context context) throws JSONException, PackageManager.NameNotFoundException, IOException {
        // Makes several blocking calls (two advertising info lookups and the IP request), so this
        // has to run off the main thread.
        Payload payload = new Payload();

        JSONObject app = new JSONObject();
        // labelRes is a string resource ID; an app whose label is a literal string has 0 here, and
        // its label is then loaded through the package manager.
        int labelStringId = context.getApplicationInfo().labelRes;
        app.put("name", labelStringId == 0
                ? context.getApplicationInfo().loadLabel(context.getPackageManager()).toString()
                : context.getString(labelStringId));

        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        app.put("ver", packageInfo.versionName);
        app.put("bundle", packageInfo.packageName);
        payload.json.put("app", app);

        JSONObject device = new JSONObject();
        // Sent as 1 or 0; it reads 1 whenever the advertising info cannot be fetched.
        device.put("lmt", AdvertisingInfo.isLimitTrackEnabled(context) ? 1 : 0);
        device.put("ip", Payload.getExternalIpAddr(context));
        device.put("devicetype", Payload.getDeviceType(context));
        device.put("make", Build.MANUFACTURER);
        device.put("model", Build.MODEL);
        device.put("os", "Android");
        // Sent as a string of the API level, e.g. "28".
        device.put("osv", "" + Build.VERSION.SDK_INT);
        // This is the language's display name in the current locale, e.g. "English", not a
        // language code.
        device.put("language", Locale.getDefault().getDisplayLanguage());
        device.put("carrier", Payload.getCarrier(context));
        device.put("connectiontype", Payload.getConnectionType(context));
        device.put("ifa", AdvertisingInfo.getID(context));
        payload.json.put("device", device);

        JSONObject reg = new JSONObject();
        reg.put("coppa", 0);
        payload.json.put("reg", reg);

        return payload;
    }

    /**
     * Add location data of user's most recent location
     *
     * @param context Application context
     * @param location User's most recent location
     * @return A payload with location information
     * @throws JSONException
     * @throws IOException
     */
    public Payload withLocation(Context context, @NonNull Location location) throws JSONException, IOException {
        JSONObject geo = new JSONObject();
        geo.put("lat", location.getLatitude());
        geo.put("lon", location.getLongitude());

        // The geocoder lookup blocks and may throw IOException, which goes to the caller.
        Geocoder geocoder = new Geocoder(context);
        List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

        // country, city and zip are sent only when an address is found; a null value leaves its
        // key out, since JSONObject.put removes it.
        if (addresses.size() > 0) {
            Address address = addresses.get(0);
            geo.put("country", address.getCountryCode());
            geo.put("city", address.getLocality());
            geo.put("zip", address.getPostalCode());
        }

        JSONObject ext = new JSONObject();
        // Accuracy goes under "ha" only when the fix has one; altitude and speed are always sent,
        // as 0 when the fix lacks them.
        if (location.hasAccuracy()) {
            ext.put("ha", location.getAccuracy());
        }
        ext.put("alt", location.getAltitude());
        ext.put("speed", location.getSpeed());
        geo.put("ext", ext);

        // Needs a payload made by builder: getJSONObject throws JSONException when "device" is
        // absent.
        JSONObject device = json.getJSONObject("device");
        if (device != null) {
            device.put("geo", geo);
        }

        return this;
    }

    /**
     *  Add users' properties, including age and gender
     * @param age Age of the user
     * @param gender Gender of the user
     * @return This payload with the user's properties put in
     * @throws JSONException
     */
    public Payload withUser(int age, String gender) throws JSONException {
        // Birth year is estimated from age alone, e.g. age 30 gives the current year minus 30,
        // whatever the birthday.
        Calendar now = Calendar.getInstance();
        int yob = now.get(Calendar.YEAR) - age;

        JSONObject user = new JSONObject();
        user.put("yob", yob);
        user.put("gender", gender);
        json.put("user", user);

        return this;
    }

    /**
     * Returns the live object rather than a copy, so later with* calls change what callers already
     * hold.
     */
    public JSONObject toJSON() {
        return json;
    }

    @NonNull
    public static String getExternalIpAddr(Context context) {
        // Never null: gives "" when offline, on a non-200 reply or on an IOException. The request
        // is synchronous.
        String extIpAddr;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        boolean isNetworkAvailable =  info != null && info.isConnectedOrConnecting();

        if (!isNetworkAvailable) {
            extIpAddr = "";
        } else {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(IP_CONFIG_SERVER)
                    .build();
            try {
                Response response = client.newCall(request).execute();
                if (response.code() == 200) {
                    ResponseBody body = response.body();
                    extIpAddr = body.string().trim();
                } else {
                    extIpAddr = "";
                    response.close();
                    Log.e(TAG, "Failed to connect to external ip config server");
                }
            } catch (IOException e) {
                e.printStackTrace();
                extIpAddr = "";
            }
        }
        return extIpAddr;
    }

    private static int getDeviceType(Context context) {
        //1 = mobile/tablet
        //2 = personal computer
        //3 = connected tv
        //4 = phone
        //5 = tablet
        int type = 4;

        // Large and xlarge screen layouts count as tablet (5); everything else is reported as
        // phone (4).
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE);
        if (xlarge || large) {
            type = 5;
        }
        return type;

    }

    private static String getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService((Context.TELEPHONY_SERVICE));
        return tm.getNetworkOperatorName();
    }

    private static int getConnectionType(Context context) {
        //0    Connection type is unknown
        //1    Ethernet
        //2    Wifi
        //3    Cellular Network – Unknown Generation
        int type = 0;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = cm.getActiveNetworkInfo();
        if (mobileInfo == null) {
            return type;
        }
        // Only mobile (3) and wifi (2) are mapped; ethernet and other types report 0, as does
        // having no active network.
        switch (mobileInfo.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
                type = 3;
                break;
            case ConnectivityManager.TYPE_WIFI:
                type = 2;
                break;
        }
        return type;
    }
}
