/*
 * Builds and sends HTTP requests to an ad-ID optant endpoint to read, grant or withdraw a user's
 * GDPR consent, and to fetch a list of country codes. Every request starts from getReqBuilder,
 * which adds the API key read from the manifest plus an encoding header. Every URL is derived from
 * buildURLForOptant, which combines a base URL resource with the stage from the fetched config.
 * Opt-in and opt-out post a GdprBody holding this instance's gaid and a Policy, serialized to JSON
 * and wrapped in EncEventBody; on success the chosen type is saved locally through GDPRUtil.
 * getConsentTypeApi issues a GET keyed by an ID and maps the returned policy number back to a
 * ConsentType, yielding error for any missing piece or exception.
 */
package io.vallelin.shared;

import android.content.Context;
import android.support.annotation.Keep;

import com.c25k.reboot.utils.Utils;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

import io.vallelin.common.timberclient.MyTimber;

import okhttp3.Request;
import okhttp3.RequestBody;

@Keep
public class GDPRHelper {

    /**
     * Advertising ID placed in opt-in and opt-out bodies, so it must be set before reqOptIn or
     * reqOptOut; optStatusRequest fills it only while it is null or empty.
     */
    @Keep
    public String gaid;

    public GDPRHelper(){
    }

    public GDPRHelper(String gaid) {
        this.gaid = gaid;
    }

    public GDPRHelper(boolean endUserConsent) {
    }

    /**
     * The country list endpoint is the optant URL with /country-codes appended.
     */
    private String buildURLForCountryCodes(Context context){
        return String.format("%s/country-codes",
                buildURLForOptant(context));
    }

    /**
     * Joins the base_api_url string, the Android stage from the config and the adid-optant path,
     * then passes the result through Utils.serverUrl; the config is fetched again on every call.
     */
    private String buildURLForOptant(Context context){
        MainConfig config = MyConfigFetch.getConfig(context);

        return Utils.serverUrl(String.format("%s/%s/adid-optant",
                context.getString(io.vallelin.common.R.string.base_api_url), config.getAndroid().getStage()));
    }

    private Request countryCodesRequest(Context context){

        return getReqBuilder(context).url(buildURLForCountryCodes(context))
                .get().build();
    }

    /**
     * Serializes the GdprBody for the given consent to JSON and wraps that string in an
     * EncEventBody, which both POST builders render as the request payload.
     */
    private EncEventBody getEncEventBodyWithGdprBody(GDPRHelper.ConsentType consentType) {

        String body = new GsonHelperUtil().toJson(getGdprBody(consentType), GdprBody.class);
        return new EncEventBody(body);
    }

    private GdprBody getGdprBody(final ConsentType consentType) {

        // Policy stores the enum ordinal, so consented is sent as gdpr 2 and non_consent as gdpr
        // 1.
        Policy policy = new Policy(consentType);
        return new GdprBody(gaid, policy);
    }

    private Request.Builder getReqBuilder(Context context){
        // The key is read from manifest metadata on each call, and both headers go on every
        // request this class builds.
        String k = MyManifestUtils.getValueWithKey(context, "io.xmode.ApiKey");
        MyTimber.i("getReqBuilder k = " + k);

        return new Request.Builder()
                .addHeader("x-api-key", k)
                .addHeader("x-data-enc", "true");
    }

    private Request optStatusRequest(Context context, String gaid){
        // The field is filled only when empty, but the URL below always uses the parameter, so an
        // earlier field value never changes which ID is queried.
        if (this.gaid == null || this.gaid.isEmpty())
            this.gaid = gaid;

        EncEventBody encEventBody = new EncEventBody(gaid);

        //Encoded in URL already
        String fullUrl = buildURLForOptant(context)
                .concat("/id/")
                .concat(encEventBody.data);

        MyTimber.i("optStatusRequest() fullUrl = " + fullUrl);

        return getReqBuilder(context)
                .url(fullUrl)
                .get().build();
    }

    /**
     * Posts the instance gaid with gdpr 2 (consented) to the optant URL.
     */
    private Request postForOptInRequest(Context context){

        EncEventBody encEventBody = getEncEventBodyWithGdprBody(ConsentType.consented);
        String stringbody = encEventBody.getAsJsonString();

        MyTimber.i("postForOptInRequest(), " +
                        "stringbody = " + stringbody);

        RequestBody requestBody = RequestBody.create(OkHttpHelper.JSON,
                stringbody);

        return getReqBuilder(context)
                .url(buildURLForOptant(context))
                .post(requestBody).build();
    }

    /**
     * Same as the opt-in request but with gdpr 1 (non_consent).
     */
    private Request postForOptOutRequest(Context context){

        EncEventBody encEventBody = getEncEventBodyWithGdprBody(ConsentType.non_consent);
        String stringbody = encEventBody.getAsJsonString();

        MyTimber.i("postForOptOutRequest(), " +
                "stringbody = " + stringbody);

        RequestBody requestBody = RequestBody.create(OkHttpHelper.JSON,
                stringbody);

        return getReqBuilder(context)
                .url(buildURLForOptant(context))
                .post(requestBody).build();
    }

    /**
     * Returns the parsed server status directly from a string response; the GDPRUtil callers that
     * wrap it in AsyncTask run it from doInBackground.
     */
    public GDPRHelper.ConsentType getConsentTypeApi(final Context context,
                                                    final String gaid){
        GsonHelperUtil gsonHelperUtil = new GsonHelperUtil();

        Request request = optStatusRequest(context,
                gaid);

        MyTimber.i("getConsentTypeApi(), request = " +
                request.headers().toString());

        String responseString = OkHttpHelper.makeCallForStringResponseGDPR(context, request, null);

        MyTimber.i("getConsentTypeApi(), responseString, = " + responseString);

        GDPRHelper.ConsentType consentType = GDPRHelper.ConsentType.error;

        try {
            // Each missing layer (body, policy or the gdpr number) returns error, and a parse
            // failure lands in the catch, so callers never see null.
            GdprBody gdprBody = gsonHelperUtil.fromJson(responseString, GdprBody.class);
            MyTimber.i("getConsentTypeApi, gdprBody = " + gdprBody);

            if (gdprBody == null)
                return GDPRHelper.ConsentType.error;

            if (gdprBody.policy == null)
                return GDPRHelper.ConsentType.error;

            if (gdprBody.policy.gdpr == null)
                return GDPRHelper.ConsentType.error;

            // gdpr is known to be non-null here, so the comparisons in getConsentTypeGdpr never
            // unbox null.
            consentType = gdprBody.policy.getConsentTypeGdpr();
        } catch(Throwable t){
            MyTimber.w(t);
            consentType = GDPRHelper.ConsentType.error;
        }

        return consentType;
    }

    /**
     * Get country codes for european countries only
     */
    public LinkedTreeMap getCountryCodes(Context context) {
        try{
            String responseString = OkHttpHelper.makeCallForStringResponseGDPR(context, countryCodesRequest(context), null);

            MyTimber.i("getCountryCodes(), responseString, = " + responseString);
            // Returns null when the response is null or any step throws; callers treat null as a
            // signal to use default countries.
            if (responseString != null){
                LinkedTreeMap countryCodes;
                GsonHelperUtil helper = new GsonHelperUtil();
                // The JSON is read as a generic map; GDPRUtil later keeps only its String values.
                countryCodes = helper.fromJson(responseString, LinkedTreeMap.class);
                return countryCodes;
            }
        } catch(Throwable t){
            MyTimber.w(t);
        }
        return null;
    }

    /**
     * Returns true only when the POST reports success, and only then stores consented locally
     * along with a timestamp; a failed call leaves local state as it was.
     */
    public boolean reqOptIn(Context context){

        boolean isOptIn = false;
        Request request = postForOptInRequest(context);
        if (OkHttpHelper.makeCallIsSuccessGDPR(context, request, null)) {
            GDPRUtil.saveConsentType(context, ConsentType.consented);
            MyTimber.i("reqOptIn = true");
            isOptIn = true;
        }
        else
            MyTimber.i("reqOptIn = false");

        return isOptIn;
    }

    /**
     * Mirrors reqOptIn, storing non_consent only on a successful POST.
     */
    public boolean reqOptOut(final Context context){

        boolean isOptOut = false;

        Request request = postForOptOutRequest(context);
        if (OkHttpHelper.makeCallIsSuccessGDPR(context, request, null)) {
            MyTimber.i("reqOptOut = true");
            GDPRUtil.saveConsentType(context, ConsentType.non_consent);
            isOptOut = true;
        }
        else
            MyTimber.i("reqOptOut = false");

        return isOptOut;
    }

    @Keep
    public enum ConsentType {
        /**
         * Declaration order is the wire encoding: Policy sends the ordinal, and both getters map
         * numbers back by this order, so reordering would change what is sent and read.
         */
        no_record, non_consent, consented, error;
    };

    @Keep
    public class Policy {
        @SerializedName("gdpr")
        public Integer gdpr = 0;

        @SerializedName("test")
        public Integer test = 0;

        public Policy(ConsentType consentType){
            gdpr = consentType.ordinal();
        }

        public ConsentType getConsentTypeGdpr(){

            // Maps 0, 1 and 2 to no_record, non_consent and consented; any other number, including
            // 3 (the error ordinal), becomes error.
            return gdpr == 0? ConsentType.no_record:  //0
                    (gdpr == 1? ConsentType.non_consent: //1
                            (gdpr == 2? ConsentType.consented: //2
                                    ConsentType.error));

        }

        public ConsentType getConsentTypeTest(){
            // Indexes values() directly, so test 2 gives consented; a number outside 0 to 3
            // throws, and a null test throws on unboxing.
            return ConsentType.values()[test];
        }

        @Override
        public String toString() {
            return "Policy{" +
                    "gdpr=" + gdpr +
                    ", test=" + test +
                    '}';
        }
    }

    @Keep
    public class GdprBody {
        @Keep
        public String gaid;
        @Keep
        public Policy policy;

        public GdprBody(String gaid, Policy policy){
            this.gaid = gaid;
            this.policy = policy;
        }

        @Override
        public String toString() {
            return "GdprBody{" +
                    "gaid='" + gaid + '\'' +
                    ", policy=" + policy +
                    '}';
        }
    }
}
