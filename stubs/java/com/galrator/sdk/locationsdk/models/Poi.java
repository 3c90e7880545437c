// Stand-in for the location SDK's point of interest (an outside SDK's internal): one entry of a proximity answer, kept as the JSON it came in.
package com.galrator.sdk.locationsdk.models;

import org.json.JSONException;
import org.json.JSONObject;

public class Poi {

    private final String json;

    private Poi(String json) {
        this.json = json;
    }

    public static Poi obtainFromJSON(JSONObject json) throws JSONException {
        if (json == null) {
            throw new JSONException("no point of interest");
        }
        return new Poi(json.toString());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Poi && ((Poi) o).json.equals(json);
    }

    @Override
    public int hashCode() {
        return json.hashCode();
    }

    @Override
    public String toString() {
        return json;
    }
}
