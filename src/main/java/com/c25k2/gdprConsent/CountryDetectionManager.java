/*
 * Decides off the main thread whether the user appears to be in one of a fixed list of countries,
 * and reports the answer to a listener on the main thread. A country code is sought in this order:
 * reverse geocoding of the fused provider's last location, then the last known location from any
 * LocationManager provider, then the SIM country, the network country and finally the default
 * locale's country. The chosen code is upper-cased and looked up in the list.
 */
package com.c25k2.gdprConsent;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.c25k2.utils.C25kLog;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class CountryDetectionManager {
    private static final String TAG = CountryDetectionManager.class.getSimpleName();

    /**
     * Upper-case two-letter country codes matched by isUserInEU. Membership in this array is the
     * whole test behind the value the listener receives.
     */
    private static final String[] countriesInEuropeanUnio = {
            "AT",
            "BE",
            "BG",
            "HR",
            "CY",
            "CZ",
            "DK",
            "EE",
            "FI",
            "FR",
            "DE",
            "GR",
            "HU",
            "IE",
            "IT",
            "LV",
            "LT",
            "LU",
            "MT",
            "NL",
            "PL",
            "PT",
            "RO",
            "SK",
            "SI",
            "ES",
            "SE",
            "GB"
    };

    public interface UserCountryDetectionListener {
        void onCountryDetected(boolean isFromEu);
    }

    /**
     * Runs the lookup in an AsyncTask because the steps below block: a connect wait of up to five
     * seconds and a geocoder call. The listener is called on the main thread from onPostExecute,
     * and the call is skipped if the listener is null.
     */
    @SuppressLint("StaticFieldLeak")
    public static void isUserFromEU(final Context context, final UserCountryDetectionListener userCountryDetectionListener) {
        AsyncTask<Void, Void, Boolean> isUserFromEuTask = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) {
                Location location = getLastKnowLocationFromGoogleApiClient(context);
                return isUserInEU(context, location);
            }

            @Override
            protected void onPostExecute(Boolean isUserFromEu) {
                super.onPostExecute(isUserFromEu);
                if (userCountryDetectionListener != null) {
                    C25kLog.d(TAG, "isFromEU " + isUserFromEu);
                    userCountryDetectionListener.onCountryDetected(isUserFromEu);
                }
            }
        };
        isUserFromEuTask.execute();
    }

    /**
     * Connects a GoogleApiClient for at most five seconds. If it connects and either location
     * permission is held, it asks the fused client for its last location. getLastLocation returns
     * a Task at once, and the result is used only if that task has already completed by the check
     * below; otherwise this returns null. Without either permission, it disconnects and returns
     * null.
     */
    private static Location getLastKnowLocationFromGoogleApiClient(Context context) {
        Task<Location> location = null;
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API).build();
        googleApiClient.blockingConnect(5, TimeUnit.SECONDS);
        if (googleApiClient.isConnected()) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                googleApiClient.disconnect();
                return null;
            }

            FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);

            location = mFusedLocationClient.getLastLocation();
        }
        // Disconnects on both the connected path and the timed-out path, so the client is not left
        // open.
        googleApiClient.disconnect();

        Location bestLocation = null;
        if (location != null && location.isComplete() && location.getResult() != null) {
            // Only latitude and longitude are copied, which is all the geocoding step reads.
            bestLocation = new Location("");
            bestLocation.setLatitude(location.getResult().getLatitude());
            bestLocation.setLongitude(location.getResult().getLongitude());
        }
        return bestLocation;
    }

    private static boolean isUserInEU(final Context context, Location location) {
        C25kLog.d(TAG, "isUserInEU() called with: context = [" + context + "], location = [" + location + "]");
        String countryCode = getCountryCodeWithGeocoder(context, location);

        // A fixed locale keeps the upper-casing independent of the device language. SIM and
        // network ISO codes come back in lower case, so they must be raised to match the array.
        countryCode = countryCode.toUpperCase(Locale.US);

        Set<String> countrySet = new HashSet<>(Arrays.asList(countriesInEuropeanUnio));
        return countrySet.contains(countryCode);
    }

    /**
     * Falls back to the provider scan when no fused location was passed in. It falls back to
     * getCountryCode whenever there is still no location, or the geocoder throws, returns no
     * address, or returns an address without a country code. Only the first address is used, and
     * at most one is requested.
     */
    private static String getCountryCodeWithGeocoder(final Context context, Location location) {
        C25kLog.d(TAG, "getCountryCodeWithGeocoder() called with: context = [" + context + "], location = [" + location + "]");

        if (location == null) {
            location = getLastKnownLocationOfAnyProviders(context);
        }

        String code;

        if (location == null) {
            code = getCountryCode(context);
        } else {
            List<Address> addressList = new ArrayList<>();
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            try {
                addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (addressList != null && !addressList.isEmpty()) {
                Address address = addressList.get(0);

                if (address == null || address.getCountryCode() == null) {
                    code = getCountryCode(context);
                } else {
                    code = address.getCountryCode();
                }
            } else {
                code = getCountryCode(context);
            }
        }

        C25kLog.d(TAG, "Country code: " + code);
        return code;
    }

    /**
     * Tries the SIM country first, then the network country if the SIM gives none, then the
     * default locale's country. A missing TelephonyManager skips straight to the locale.
     */
    private static String getCountryCode(Context context) {
        C25kLog.d(TAG, "getCountryCode() called with: context = [" + context + "]");
        String countryCode = "";

        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null) {
            countryCode = telephonyManager.getSimCountryIso();

            if (TextUtils.isEmpty(countryCode)) {
                countryCode = telephonyManager.getNetworkCountryIso();
            }
        }

        if (TextUtils.isEmpty(countryCode)) {
            countryCode = Locale.getDefault().getCountry();
        }
        return countryCode;
    }

    /**
     * This field is shared across calls and is only ever overwritten with a found location. A
     * later call that finds nothing therefore returns the location from an earlier call, or null
     * if none was ever found.
     */
    private static Location location = null;

    /**
     * Requires both fine and coarse permission; without them it returns the static value
     * unchanged. It first reads the fused client's task, using it only if the task has already
     * succeeded at this moment. Otherwise it scans every LocationManager provider.
     */
    @SuppressLint("MissingPermission")
    private static Location getLastKnownLocationOfAnyProviders(Context context) {
        C25kLog.d(TAG, "getLastKnownLocationOfAnyProviders() called with: context = [" + context + "]");
        // check if permissions are given
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);

            Task task = mFusedLocationClient.getLastLocation();
            if (task != null && task.isSuccessful() && task.getResult() != null) {
                C25kLog.d(TAG, "onComplete() called with: task = [" + task + "]");
                location = new Location("");
                location.setLatitude(((android.location.Location)task.getResult()).getLatitude());
                location.setLongitude(((android.location.Location)task.getResult()).getLongitude());
            } else {
                C25kLog.d(TAG, "onComplete() called with: task = [" + task + "]");

                Location mLocation;

                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // check if locationManager object is not null
                if (locationManager != null) {
                    // get all providers from location manager
                    List<String> providers = locationManager.getAllProviders();

                    // iterate each provider and check if location is not null and
                    // if it is true then assign the location of that location provider
                    // to location object

                    for (String provider : providers) {
                        // Later providers overwrite earlier ones, so the last provider in
                        // getAllProviders order that has a known location wins, whatever its
                        // accuracy or age.
                        mLocation = locationManager.getLastKnownLocation(provider);
                        if (mLocation != null) {
                            location = mLocation;
                        }
                    }
                }
            }
        }
        return location;
    }
}
