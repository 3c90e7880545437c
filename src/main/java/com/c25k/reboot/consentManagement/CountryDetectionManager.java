package com.c25k.reboot.consentManagement;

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

import com.c25k.reboot.utils.LogService;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Decides whether the user appears to be in a listed country. It tries the fused last location
 * first, then any provider's last known location, and geocodes whichever is found. If no location
 * is found, or geocoding gives no country, it falls back to the SIM country, then the network
 * country, then the default locale.
 */
public class CountryDetectionManager {

    private static final String TAG = "CountryDetectionManager";

    // last location found by getLastKnownLocationOfAnyProviders, kept between calls
    private static Location bestLocation = null;


    /**
     * Called on the main thread from onPostExecute.
     */
    public interface UserCountryDetectionListener {
        void onCountryDetected(boolean isFromEU);
    }

    /**
     * Check if the country is in the European Union.
     * Get a location, and determine it from the Geocoder
     *
     * @param context  application context
     * @param listener callback listener to be notified
     */
    public static void isUserFromEU(final Context context, final UserCountryDetectionListener listener) {
        // Connecting, reading locations and geocoding all block, so they run in the background and
        // only the callback returns to the UI thread.
        final AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                final Location lastKnowLocation = getLastKnowLocationFromGoogleApiClient(context);
                return isUserInEU(context, lastKnowLocation);

            }

            @Override
            protected void onPostExecute(Boolean isFromEU) {
                super.onPostExecute(isFromEU);
                // With a null listener the lookup still runs, but its result is dropped.
                if (listener != null) {
                    LogService.log(TAG, "isFromEU " + isFromEU);
                    listener.onCountryDetected(isFromEU);
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * Connects to Google Play services and reads the last location
     * of the fused location provider.
     *
     * @param context application context
     * @return last known location, if it's succeeded, return null otherwise,
     */
    private static Location getLastKnowLocationFromGoogleApiClient(Context context) {
        GoogleApiClient googleApiClient = null;
        Task<Location> task = null;
        googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .build();
        // Waits up to 5 seconds. If it is not connected by then, no location is read here and null
        // is returned.
        googleApiClient.blockingConnect(5, TimeUnit.SECONDS);
        if (googleApiClient.isConnected()) {
            // Either fine or coarse permission is enough for this path.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                googleApiClient.disconnect();
                return null;
            }

            // Waits up to 5 seconds for the last location; a failed or late task gives null.
            task = LocationServices.getFusedLocationProviderClient(context).getLastLocation();
            try {
                Tasks.await(task, 5, TimeUnit.SECONDS);
            } catch (ExecutionException | InterruptedException | TimeoutException e) {
                LogService.log(TAG, "fused last location: " + e.getMessage());
            }
        }
        googleApiClient.disconnect();
        if (task != null && task.isSuccessful() && task.getResult() != null) {
            // Only latitude and longitude are copied into a new Location with an empty provider
            // name; accuracy, time and other fields are not kept.
            Location location = new Location("");
            location.setLatitude(task.getResult().getLatitude());
            location.setLongitude(task.getResult().getLongitude());
            return location;
        }

        return null;
    }

    /**
     * Upper-case two-letter country codes. isUserInEU upper-cases the detected code before looking
     * it up, and any code not listed counts as outside.
     */
    private static final String[] countriesInEuropeanUnio = new String[]{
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

    /**
     * Check the location country code, then check if we have it in
     * the data European union countries.
     *
     * @param context  application context
     * @param location location of the user
     * @return true if the country is in Europe, false otherwise
     */
    private static boolean isUserInEU(Context context, Location location) {
        LogService.log(TAG, "isUserInEU() called with: context = [" + context + "], location = [" + location + "]");
        // Upper-casing lets lower-case SIM or network codes match, e.g. "de" becomes "DE". An
        // empty code is never in the set, so it gives false.
        final String countryCode = getCountryCodeWithGeocoder(context, location).toUpperCase(Locale.US);

        final Set<String> countriesInEuropeanUnioSet = new HashSet<String>(Arrays.asList(countriesInEuropeanUnio));

        return countriesInEuropeanUnioSet.contains(countryCode);
    }

    /**
     * Given a location, geocoder api returns countries data
     * First, we got complete address, then we filter for country code only
     * If we don't have the location, there probably isn't a GPS provider
     * then, we return the SimCard country.
     *
     * @param context  Application context
     * @param location location of the user
     * @return the country code
     */
    private static String getCountryCodeWithGeocoder(Context context, Location location) {
        LogService.log(TAG, "getCountryCodeWithGeocoder() called with: context = [" + context + "], location = [" + location + "]");
        String countryCode = ""; // here we will store the country code
        // Falls back to provider locations only when the fused lookup gave nothing.
        if (location == null) {
            location = getLastKnownLocationOfAnyProviders(context);
        }
        if (location == null) {
            // if location is null, then try to get it from simcard or some other data source
            countryCode = getCountryCode(context);
        } else {
            List<Address> addresses = new ArrayList<>();
            final Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            // An IOException leaves addresses as the empty list, which leads to the SIM, network
            // and locale fallback below.
            try {
                // Asks for at most one address.
                addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (addresses == null || addresses.isEmpty()) {
                // if we got no addresses, then try to get it from simcard or some other data source
                countryCode = getCountryCode(context);
            } else {
                Address address = addresses.get(0);
                if (address != null && address.getCountryCode() != null) {
                    countryCode = address.getCountryCode(); // here we get the country code
                } else {
                    // + If the geocoder was not able to determine the country code, then try to get it from the simcard or some other resource
                    countryCode = getCountryCode(context);
                }
            }
        }
        LogService.log(TAG, "Country code: " + countryCode);
        return countryCode;
    }

    /**
     * Get the country code from SimCard or from other resource.
     *
     * @param context application context
     * @return the SIM or network country code, or the default locale's country
     */
    private static String getCountryCode(Context context) {
        LogService.log(TAG, "getCountryCode() called with: context = [" + context + "]");
        String countryCode = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            countryCode = tm.getSimCountryIso();  //is there a SIM card to retrieve details from
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = tm.getNetworkCountryIso();
            }
        }
        // The locale country can itself be empty. The caller then gets "", and isUserInEU returns
        // false.
        return TextUtils.isEmpty(countryCode) ? Locale.getDefault().getCountry() : countryCode;
    }

    /**
     * Tries the fused location provider first, then the last known location of every provider.
     * @param context application context
     * @return location or null
     */
    @SuppressLint("MissingPermission")
    private static Location getLastKnownLocationOfAnyProviders(Context context) {
        LogService.log(TAG, "getLastKnownLocationOfAnyProviders() called with: context = [" + context + "]");

        // Unlike getLastKnowLocationFromGoogleApiClient, this needs both fine and coarse
        // permission. If either is missing, it returns whatever bestLocation held from an earlier
        // call, possibly null.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            Task<Location> task = LocationServices.getFusedLocationProviderClient(context).getLastLocation();
            // isSuccessful is false for a task that has not finished yet, so a pending lookup
            // falls through to the LocationManager providers.
            if (task != null && task.isSuccessful() && task.getResult() != null) {
                LogService.log(TAG, "onComplete() called with: task = [" + task + "]");
                Location location = task.getResult();
                bestLocation = new Location("");
                bestLocation.setLatitude(location.getLatitude());
                bestLocation.setLongitude(location.getLongitude());
            } else {
                LogService.log(TAG, "onComplete() called with: task = [" + task + "]");

                final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                if (locationManager != null) {
                    final List<String> providers = locationManager.getAllProviders();
                    // Each non-null result overwrites the previous one, so the last provider in
                    // list order that has a location wins, whatever its age or accuracy.
                    for (String provider : providers) {
                        final Location lastKnownLocation = locationManager.getLastKnownLocation(provider);
                        if (lastKnownLocation != null) {
                            bestLocation = lastKnownLocation;
                        }
                    }
                }
            }
        }
        // bestLocation is static, so a location found on an earlier call is returned when nothing
        // new is found now.
        return bestLocation;
    }

}
