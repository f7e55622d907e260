/**
 * Stand-in for the host app's LocationHelper (com.calbedor.mainlib.common.location): the device location, read from settings.
 * Settings (Java system properties): {@code ahlocation.lng}, {@code ahlocation.lat} (current longitude/latitude, default ""
 * = no fix); {@code ahlocation.cityid} (city id of the located city, default "" = unknown); {@code ahlocation.chosencityid}
 * (city the user picked, default the located city, else "0"); {@code ahlocation.provinceid} (default the city id's first two
 * digits + "0000").
 */
package com.calbedor.mainlib.common.location;

public class LocationHelper {
    public static final String KEY_LNG = "ahlocation.lng";
    public static final String KEY_LAT = "ahlocation.lat";
    public static final String KEY_CITY = "ahlocation.cityid";
    public static final String KEY_CHOSEN_CITY = "ahlocation.chosencityid";
    public static final String KEY_PROVINCE = "ahlocation.provinceid";
    private static final LocationHelper sInstance = new LocationHelper();

    public static LocationHelper getInstance() {
        return sInstance;
    }

    private static String prop(String key) {
        String v = System.getProperty(key);
        return v == null ? "" : v.trim();
    }

    public String getCurrentLongitude() {
        return prop(KEY_LNG);
    }

    public String getCurrentLatitude() {
        return prop(KEY_LAT);
    }

    /** The located city, or the chosen one when there is no fix. */
    public String getCurrentCityId() {
        return getCurrentCityId(true);
    }

    /** The located city; with {@code fallbackToChosen} the chosen city when there is no located one. */
    public String getCurrentCityId(boolean fallbackToChosen) {
        String city = prop(KEY_CITY);
        return city.isEmpty() && fallbackToChosen ? getChoseCityId() : city;
    }

    public String getChoseCityId() {
        String chosen = prop(KEY_CHOSEN_CITY);
        if (!chosen.isEmpty()) return chosen;
        String city = prop(KEY_CITY);
        return city.isEmpty() ? "0" : city;
    }

    public String getCurrentProvinceId() {
        String p = prop(KEY_PROVINCE);
        if (!p.isEmpty()) return p;
        String city = getCurrentCityId();
        return city.length() == 6 ? city.substring(0, 2) + "0000" : "0";
    }
}
