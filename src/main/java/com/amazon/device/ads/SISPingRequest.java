/*
 * Describes the SIS ping call: the advertising ID becomes the only query parameter, "adId", sent
 * to the "/ping" path with no POST parameters. The response is ignored, and the call is tagged
 * with the ping latency metric type.
 */
package com.amazon.device.ads;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * A ping request to SIS.
 */
class SISPingRequest implements ISISRequest {
    private static final String LOG_TAG = "SISPingRequest";
    private static final String PATH = "/ping";
    private static final Metrics.MetricType CALL_METRIC_TYPE = Metrics.MetricType.SIS_LATENCY_PING;

    /**
     * Passed as the default value for the "debug.adid" debug property lookup each time query
     * parameters are built.
     */
    private final String adId;
    private final RegistrationInfo registrationInfo;

    /**
     * Creates a SISPingRequest.
     * @param registrationInfo Information about the ad SDK.
     * @param adId The advertising ID to use in the ping request.
     */
    public SISPingRequest(RegistrationInfo registrationInfo, String adId) {
        this.adId = adId;
        this.registrationInfo = registrationInfo;
    }

    // ISISRequest methods

    @Override
    public HashMap<String, String> getQueryParameters() {
        // The debug property lookup gets adId as its fallback, so the value sent may differ from
        // the adId given to the constructor.
        final String amazonDeviceId = DebugProperties.getDebugPropertyAsString(
                "debug.adid", adId);
        if (amazonDeviceId == null) {
            Log.e(LOG_TAG, "AmazonDeviceId is null");
            // Returns null rather than an empty map, so no query parameters are produced at all.
            return null;
        }

        final HashMap<String, String> queryParameters = new HashMap<String, String>();
        queryParameters.put("adId", amazonDeviceId);
        return queryParameters;
    }

    @Override
    public HashMap<String, String> getPostParameters() {
        // A ping has no request body, so this is always null.
        return null;
    }

    @Override
    public RegistrationInfo getRegistrationInfo() {
        return registrationInfo;
    }

    @Override
    public Metrics.MetricType getCallMetricType() {
        return CALL_METRIC_TYPE;
    }

    @Override
    public void onResponseReceived(JSONObject response) {
        // no-op
    }

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }

    @Override
    public String getPath() {
        return PATH;
    }
}
