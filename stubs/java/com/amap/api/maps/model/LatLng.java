/*
 * Plain stand-in for the AMap 3D map SDK (com.amap.api.maps), which ships ARM native renderers and
 * talks to AMap's servers, neither of which can be had here: it keeps what the code puts on the map
 * and draws nothing. Only the members the code calls.
 */
package com.amap.api.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
