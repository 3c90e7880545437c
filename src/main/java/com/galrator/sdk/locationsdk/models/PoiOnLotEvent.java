/*
 * Holds the POIs reported on the lot, parsed by obtainFromJSON from the proxResp.onLot array or
 * passed to the public constructor. equals and hashCode ignore list order, so events listing the
 * same POIs in any order match.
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
 * POJO event class which notifies a list of POIs on lot according to user's most recent location
 */
public class PoiOnLotEvent {

    private List<Poi> poiListOnLot;

    public PoiOnLotEvent(List<Poi> poiListOnLot) {
        // Keeps the caller's list itself, so later changes to that list show through this event.
        this.poiListOnLot = poiListOnLot;
    }

    public List<Poi> getPoiList() {
        // Returns a read-only view, so callers cannot alter the event's list through it.
        return Collections.unmodifiableList(poiListOnLot);
    }

    public int sizeOfPois() {
        return poiListOnLot != null ? poiListOnLot.size() : 0;
    }

    @Override
    public String toString() {
        StringBuilder display = new StringBuilder();
        display.append("Pois on lot(").append(sizeOfPois()).append(")").append(":\n");

        for (Poi poi : getPoiList()) {
            // Each POI gets its own line, indented by 15 spaces.
            display.append(String.format("%15s", "")).append(poi.toString()).append("\n");
        }

        return display.toString();
    }

    public static PoiOnLotEvent obtainFromJSON(JSONObject json) throws JSONException {
        // Throws JSONException if proxResp or onLot is missing; an empty array gives an event of
        // size 0, and POIs keep the array's order.
        JSONArray poisOnLot = json.getJSONObject("proxResp").getJSONArray("onLot");
        List<Poi> onLotList = new ArrayList<>();

        for (int i = 0; i < poisOnLot.length(); i++) {
            JSONObject poiJSON = poisOnLot.getJSONObject(i);
            Poi poi = Poi.obtainFromJSON(poiJSON);
            onLotList.add(poi);
        }

        return new PoiOnLotEvent(onLotList);
    }

    @Override
    public int hashCode() {
        HashSet<Poi> set = new HashSet<>(this.poiListOnLot);
        // A set's hash is the sum of its elements' hashes, so list order does not change the
        // result.
        return set.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        boolean same = true;
        if (o != this) {
            if (o instanceof PoiOnLotEvent) {
                PoiOnLotEvent comparee = (PoiOnLotEvent) o;
                // Example: [A, B] and [B, A] both have size 2 and the first contains every element
                // of the second, so the events are equal.
                if (this.sizeOfPois() == comparee.sizeOfPois() &&
                        this.poiListOnLot.containsAll(comparee.poiListOnLot)) {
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
