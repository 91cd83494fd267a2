/*
 * Plain stand-in for the AMap 3D map SDK (com.amap.api.maps), which ships ARM native renderers and
 * talks to AMap's servers, neither of which can be had here: it keeps what the code puts on the map
 * and draws nothing. Only the members the code calls.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final AMap map = new AMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle state) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle state) {
    }

    public void onDestroy() {
        map.setMyLocationEnabled(false);
    }
}
