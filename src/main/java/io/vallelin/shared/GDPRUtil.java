/*
 * Coordinates GDPR consent for the app: background tasks call GDPRHelper to change or read the
 * server-side consent, and results reach a ConsentCallback on the main thread. Local state lives
 * in two preference stores. The GDPR store holds the last consent type as JSON and the time it was
 * saved; the default store holds a saved advertising ID and the cached set of EU country codes.
 * updateEUCountriesListAsync refreshes that set from the API, falling back to the built-in
 * countries array, and isUserInEuropeanUnion checks the geocoded country against it. The
 * synchronous methods block on network work, and the Async methods do the same work inside an
 * AsyncTask.
 */
package io.vallelin.shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.support.annotation.Keep;

import com.google.gson.internal.LinkedTreeMap;

import io.vallelin.common.CustomPreferenceManager;
import io.vallelin.common.XT;
import io.vallelin.common.timberclient.MyTimber;
import io.vallelin.shared.GDPRHelper.ConsentType;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class GDPRUtil {


    //Countries where GDPR regulations apply,
    //used when no list from the API is available
    @Keep
    public static String[] countries = {"PL", "HR", "LU", "GR", "ES", "EE", "RO", "DK",
                                        "BE", "SI", "MT", "SK", "GB", "FI", "LT", "SE", "AT", "LV",
                                        "IT", "IE", "BG", "FR", "NL", "CY", "DE", "PT", "HU"}
            ;

    /**
     * Get the saved GAID
     */
    private static String getSavedGaid(Context context) {

        // Returns null when no ID is stored under this key; callers then ask AdvertiserUtils for
        // one.
        SharedPreferences prefs = CustomPreferenceManager.getDefaultSharedPreferences(context);
        String gaid = prefs.getString("x.adid.key", null);

        return gaid;
    }

    /**
     * Runs changeStatusForStatus in the background and passes its result to the callback on the
     * main thread; the callback receives the status read back from the server, which can differ
     * from the one requested.
     */
    public static void changeStatusForApiStatusAsync(final Context context,
                                                     final GDPRHelper.ConsentType useThisStatus,
                                                     final ConsentCallback callback){
        MyTimber.i("changeStatusForApiStatusAsync, " +
                "will request change to " + useThisStatus);
        try {
            new AsyncTask<Void, Void, GDPRHelper.ConsentType>(){

                @Override
                protected GDPRHelper.ConsentType doInBackground(Void... params) {
                    try {
                        // This ID is the one whose status changeStatusForStatus reads back after
                        // the change.
                        String gaid = AdvertiserUtils.getGoogleAdvertisingId(context);
                        return changeStatusForStatus(context, useThisStatus, gaid);
                    } catch (Throwable t) {
                        MyTimber.w(t);
                        // Failures become error so onPostExecute still calls the callback.
                        return ConsentType.error;
                    }
                }

                @Override
                protected void onPostExecute(GDPRHelper.ConsentType result) {
                    super.onPostExecute(result);

                    //the result returned is the actual consent
                    //status following this request, if for whatever reason
                    //your request got denied, the result will be different
                    MyTimber.i("changeStatusForApiStatusAsync, " +
                            "after change, status is " + result);

                    callback.onResult(result);
                }
            }.execute();
        } catch (Throwable t){
            // If the task cannot be started, the failure is only logged and the callback never
            // fires.
            XT.w(t);
        }
    }

    /**
     * Sends the requested opt-in or opt-out without checking whether it succeeded, then queries
     * the server, so the returned value is whatever the server now reports. It blocks on both
     * network calls.
     */
    public static GDPRHelper.ConsentType changeStatusForStatus(final Context context,
                                             final GDPRHelper.ConsentType useThisConsentType,
                                             final String gaid){

        MyTimber.i("changeStatusForStatus, " +
                "requested status change = " +
                useThisConsentType);

        GDPRHelper.ConsentType consentType = ConsentType.error;

        try {
            // The helper's own ID, used in the POST body, is fetched here, while the follow-up
            // query uses the gaid parameter.
            GDPRHelper gdprHelper = new GDPRHelper(AdvertiserUtils.getGoogleAdvertisingId(context.getApplicationContext()));

            // error has no case, so requesting it, like no_record, sends nothing and only performs
            // the read below.
            switch (useThisConsentType) {

                case consented: {
                    gdprHelper.reqOptIn(context.getApplicationContext());
                    break;
                }
                case non_consent: {
                    gdprHelper.reqOptOut(context.getApplicationContext());
                    break;
                }
                case no_record: {
                    //can't request for no_record
                    //if you want to reset, reset advertiser id
                    MyTimber.i("can't request for no_record, " +
                            "will need to reset advertiserId");
                    break;
                }
            }

            // This read decides the return value; the success flags from reqOptIn and reqOptOut
            // are discarded.
            consentType = gdprHelper.getConsentTypeApi(context.getApplicationContext(), gaid);

        } catch (Throwable t) {
            XT.w(t);
            consentType = ConsentType.error;
        }

        return consentType;
    }

    /**
     * @return null if no record to return
     *         will not query api for this
     */
    public static Date dateLastOpted(Context context){

        //retrieve it
        Long value = CustomPreferenceManager.getGdprSharedPreferences(context).getLong("xm.LAST_OPT_KEY", 0);

        // 0 is the default for a missing key, so it means no consent was ever saved;
        // saveConsentType stores epoch milliseconds.
        if (value == 0)
            return null;

        return new Date(value);
    }

    /**
     * Calls the API for the consent state
     */
    public static void europeanUserConsentStatus(Context context,
                                                 ConsentCallback callback) {

        // Delegates directly, so the threading and error handling are those of
        // getConsentStatusFromApiAsync.
        getConsentStatusFromApiAsync(context, callback);
    }

    /**
     * Synchronous variant that blocks while the ID lookup and HTTP call complete; any failure
     * yields error.
     */
    public static ConsentType getConsentStatusFromApi(Context context){

        ConsentType status = ConsentType.error;

        // The stored ID is preferred, and Google Play Services is asked only when none is saved;
        // that lookup sits inside the try, so its failure also returns error.
        String gaid = getSavedGaid(context);

        try {

            if (gaid == null){
                gaid = AdvertiserUtils.getGoogleAdvertisingId(context);
            }

            status = new GDPRHelper().getConsentTypeApi(context, gaid);
            XT.i("getConsentStatusFromApiAsync, doInBackground, "+
                    "consentType = " + status);

        } catch (Throwable t) {
            XT.w(t);
            status = ConsentType.error;
        }

        return status;
    }

    public static void getConsentStatusFromApiAsync(final Context context,
                                                    final ConsentCallback callback) {

        // The saved ID is read on the calling thread before the task starts; the Context passed to
        // execute is ignored in favour of the captured one.
        final String savedGaid = getSavedGaid(context);

        try {
            new AsyncTask<Context, Void, ConsentType>(){

                @Override
                protected ConsentType doInBackground(Context... params) {
                    ConsentType status = ConsentType.error;

                    /*
                     * If no GAID has been saved fetch it from the
                     * Google Play Services
                     */
                    try {

                        String gaid = savedGaid;

                        if (gaid == null){
                            gaid = AdvertiserUtils.getGoogleAdvertisingId(context);
                        }

                        MyTimber.i("getConsentStatusFromApiAsync, doInBackground, "+
                                "gaid = " + gaid);

                        GDPRHelper gdprHelper = new GDPRHelper();
                        status = gdprHelper.getConsentTypeApi(context, gaid);

                        MyTimber.i("getConsentStatusFromApiAsync, doInBackground, "+
                                "consentType = " + status);

                    } catch (Throwable t) {
                        MyTimber.e("getConsentStatusFromApiAsync, doInBackground, "+
                                "There was an error: " + t.getMessage());

                        MyTimber.w(t);
                        status = ConsentType.error;
                    }

                    return status;
                }

                @Override
                protected void onPostExecute(ConsentType result) {
                    super.onPostExecute(result);
                    // Runs on the main thread; the callback receives error for any background
                    // failure.
                    callback.onResult(result);
                }
            }.execute(context);

        } catch (Throwable t) {
            XT.w(t);
        }
    }

    /**
     * Get local stored consent type status
     */
    public static GDPRHelper.ConsentType getConsentTypeLocal(Context context){
        try {
            //Retrieve consentType
            GsonHelperUtil gsonHelperUtil = new GsonHelperUtil();
            String consentTypeStringJson = CustomPreferenceManager.getGdprSharedPreferences(context).getString("xm.CNST_KEY.new", null);

            // Returns the type last written by saveConsentType, or null when nothing was saved or
            // parsing fails, so null is distinct from no_record.
            if (consentTypeStringJson != null){
                return gsonHelperUtil.fromJson(consentTypeStringJson,
                        GDPRHelper.ConsentType.class);
            }

        } catch (Throwable t){
            XT.w(t);
        }
        return null;
    }

    /**
     * Is user in European Union and subject to GDPR regulation?
     *
     * @param includeUS - should US be included subject to GDPR regulation as well?
     */
    public static boolean isUserInEuropeanUnion(Context context, boolean includeUS, Location location){
        // The country is geocoded from the given location and upper-cased to match the stored
        // codes, for example "de" becomes "DE" and matches the fallback list.
        String userCountry = CountryHelper.getCountryCodeWithGeocoder(context, location).toUpperCase();

        // retrieve local country list
        SharedPreferences preferences = CustomPreferenceManager.getDefaultSharedPreferences(context);
        // Copying into a new HashSet avoids modifying the set returned by SharedPreferences, which
        // Android forbids, before US may be added.
        Set<String> set = new HashSet<String>(preferences.getStringSet("xm.eucountries.key", new HashSet<String>()));

        // if local not available, use initial list
        if (set.isEmpty())
            set = new HashSet<String>(Arrays.asList(countries));

        // US is added only to this local copy and is never persisted.
        if (includeUS)
            set.add("US");

        MyTimber.i("isUserInEuropeanUnion, " +
                "countryCode = " + userCountry);

        MyTimber.i("isUserInEuropeanUnion, " +
                "countriesList = " + set);

        return set.contains(userCountry);
    }

    /**
     * Writes the type as JSON together with the current time, so dateLastOpted reflects the same
     * save; apply commits asynchronously, and errors are only logged.
     */
    public static void saveConsentType(Context context,
                                       GDPRHelper.ConsentType consentType){
        try {
            GsonHelperUtil gsonHelperUtil = new GsonHelperUtil();
            SharedPreferences sharedPreferences = CustomPreferenceManager.getGdprSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putString("xm.CNST_KEY.new",
                    gsonHelperUtil.toJson(consentType, ConsentType.class));

            editor.putLong("xm.LAST_OPT_KEY", new Date().getTime());

            editor.apply();

        } catch (Throwable t){
            XT.w(t);
        }
    }

    /**
     * Replaces the cached country set in the background and reports nothing back to the caller.
     */
    public static void updateEUCountriesListAsync(final Context context) {

        try {
            new AsyncTask<Void, Void, Void>(){
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        GDPRHelper gdprHelper = new GDPRHelper();
                        LinkedTreeMap codes = gdprHelper.getCountryCodes(context);

                        // A null map means the call or the parse failed; defaults are written so
                        // isUserInEuropeanUnion still has a list.
                        if (codes == null) {
                            //lets place default countries
                            Set<String> set = new HashSet<String>(Arrays.asList(countries));
                            SharedPreferences sharedPreferences = CustomPreferenceManager.getDefaultSharedPreferences(context);

                            sharedPreferences.edit().putStringSet("xm.eucountries.key", set).apply();

                        } else {
                            Set<String> set = new HashSet<String>();
                            // Only the map's values are kept, and only those that are Strings;
                            // keys and non-string entries are dropped.
                            for (Object object : codes.values()) {
                                if (object instanceof String) {
                                    set.add((String) object);
                                }
                            }

                            // A response with no String values also falls back to the defaults
                            // rather than caching an empty set.
                            if (set.isEmpty())
                                set.addAll(Arrays.asList(countries));

                            SharedPreferences sharedPreferences = CustomPreferenceManager.getDefaultSharedPreferences(context);

                            sharedPreferences.edit().putStringSet("xm.eucountries.key", set).apply();

                            XT.i("countryCodes = " + codes.values());
                        }
                    } catch (Throwable t) {
                        MyTimber.w(t);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                }
            }.execute();
        } catch (Throwable t) {
            XT.w(t);
        }
    }
}
