/*
 * Plain stand-in for the AMap 3D map SDK (com.amap.api.maps), which ships ARM native renderers and
 * talks to AMap's servers, neither of which can be had here: it keeps what the code puts on the map
 * and draws nothing. Only the members the code calls.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(target, null, zoom, 0);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(null, bounds, 0, 0);
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(null, null, 0, 1);
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(null, null, 0, -1);
    }
}
