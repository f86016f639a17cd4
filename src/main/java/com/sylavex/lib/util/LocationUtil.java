/*
 * Reads the device's last cached position and returns its longitude or latitude as text. Providers
 * are tried in a fixed order, and "0" comes back when no fix is available.
 */
package com.sylavex.lib.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Last known position as text for the location upload; "0" when none is known or permission is
 * missing.
 */
public class LocationUtil {

    /**
     * Order matters: GPS is tried first, then network, then passive. The first provider with a
     * cached fix wins.
     */
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    /**
     * 经度
     */
    public static String getLongItude(Context context) {
        // Each getter queries on its own, so longitude and latitude from two separate calls may
        // come from different fixes.
        Location location = getLastLocation(context);
        return location == null ? "0" : String.valueOf(location.getLongitude());
    }

    /**
     * 纬度
     */
    public static String getLatitude(Context context) {
        Location location = getLastLocation(context);
        return location == null ? "0" : String.valueOf(location.getLatitude());
    }

    private static Location getLastLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        // The catch sits outside the loop. A missing permission or an unknown provider therefore
        // ends the whole search, even if a later provider could have answered.
        try {
            for (String provider : PROVIDERS) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // No permission, or a provider this device lacks.
        }
        // Reached when every provider returns null or the search was cut short by an exception.
        return null;
    }
}
