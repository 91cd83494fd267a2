/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which cannot be had here (native
 * code, key and AMap servers): only the members the app calls. A fix is the platform's location.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /** 12: no location available (no permission or no provider fix) */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    private int errorCode;
    private String city = "";
    private String cityCode = "";

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapLocation(String provider, int errorCode) {
        super(provider);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }
}
