// Stand-in for the location SDK's country lookup (an outside SDK's internal): the Geocoder's country code for a location, "" when it has none.
package io.vallelin.shared;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class CountryHelper {

    public static String getCountryCodeWithGeocoder(Context context, Location location) {
        if (location == null || !Geocoder.isPresent()) {
            return "";
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.US).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getCountryCode() != null) {
                return addresses.get(0).getCountryCode();
            }
        } catch (IOException e) {
            // no answer: unknown country
        }
        return "";
    }
}
