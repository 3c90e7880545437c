/*
 * Holds the POIs reported in store, built only by obtainFromJSON from the proxResp.inStore array.
 * equals and hashCode ignore list order, so events listing the same POIs in any order match.
 */
package com.galrator.sdk.locationsdk.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * POJO event class which notifies a list of POIs in store according to user's most recent location
 */
public class PoiInStoreEvent {

    private List<Poi> poiListInStore;

    /**
     * Keeps the given list itself rather than copying it.
     */
    private PoiInStoreEvent(List<Poi> poisInStore) {
        this.poiListInStore = poisInStore;
    }

    public List<Poi> getPoiList() {
        // Returns a read-only view, so callers cannot alter the event's list through it.
        return Collections.unmodifiableList(poiListInStore);
    }

    public int sizeOfPois() {
        return poiListInStore != null ? poiListInStore.size() : 0;
    }

    @Override
    public String toString() {
        StringBuilder display = new StringBuilder();
        display.append("Pois in store(").append(sizeOfPois()).append(")").append(":\n");

        for (Poi poi : getPoiList()) {
            // Each POI gets its own line, indented by 17 spaces.
            display.append(String.format("%17s", "")).append(poi.toString()).append("\n");
        }

        return display.toString();
    }

    public static PoiInStoreEvent obtainFromJSON(JSONObject json) throws JSONException {
        // Throws JSONException if proxResp or inStore is missing; an empty array gives an event of
        // size 0, and POIs keep the array's order.
        JSONArray poisInStore = json.getJSONObject("proxResp").getJSONArray("inStore");
        List<Poi> inStoreList = new ArrayList<>();

        for (int i = 0; i < poisInStore.length(); i++) {
            JSONObject poiJSON = poisInStore.getJSONObject(i);
            Poi poi = Poi.obtainFromJSON(poiJSON);
            inStoreList.add(poi);
        }

        return new PoiInStoreEvent(inStoreList);
    }

    @Override
    public int hashCode() {
        // A set's hash is the sum of its elements' hashes, so the order of the list does not
        // affect the result.
        HashSet<Poi> set = new HashSet<>(this.poiListInStore);
        return set.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        boolean same = true;
        if (o != this) {
            if (o instanceof PoiInStoreEvent) {
                PoiInStoreEvent comparee = (PoiInStoreEvent) o;
                // Example: [A, B] and [B, A] both have size 2 and the first contains every element
                // of the second, so the events are equal.
                if (this.sizeOfPois() == comparee.sizeOfPois() &&
                        this.poiListInStore.containsAll(comparee.poiListInStore)) {
                    same = true;
                } else {
                    same = false;
                }
            } else {
                same = false;
            }
        }
        return same;
    }
}
