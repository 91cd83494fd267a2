/*
 * Plain stand-in for the AMap 3D map SDK (com.amap.api.maps), which ships ARM native renderers and
 * talks to AMap's servers, neither of which can be had here: it keeps what the code puts on the map
 * and draws nothing. Only the members the code calls.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
    public final LatLng target;
    public final LatLngBounds bounds;
    public final float zoom;
    public final float zoomBy;

    CameraUpdate(LatLng target, LatLngBounds bounds, float zoom, float zoomBy) {
        this.target = target;
        this.bounds = bounds;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }
}
