/*
 * Turns one bus route result into map graphics. addToMap builds a single ordered point list: the
 * start, then each step's walking polylines followed by its bus-line polylines, then the end. It
 * puts markers on the first and last points and draws one polyline through all of them. zoomToSpan
 * fits the camera to the same points, so it must run after addToMap, which is what fills the list.
 */
package com.cyroza.mx.MMBoard.task.publish.map;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.WalkStep;
import com.cyroza.mx.MMBoard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a bus route on the map: start and end markers and one line through every walk and bus
 * segment of the path.
 */
public class BusRouteOverlay {

    private final AMap aMap;
    private final BusPath busPath;
    private final LatLonPoint start;
    private final LatLonPoint end;
    /**
     * Shared state: addToMap fills it and zoomToSpan reads it. It is never cleared.
     */
    private final List<LatLng> points = new ArrayList<>();

    /**
     * context is not stored; only the map, the path and the two endpoints are kept.
     */
    public BusRouteOverlay(Context context, AMap aMap, BusPath busPath, LatLonPoint start, LatLonPoint end) {
        this.aMap = aMap;
        this.busPath = busPath;
        this.start = start;
        this.end = end;
    }

    public void addToMap() {
        points.add(MapUtils.convertToLatLng(start));
        for (BusStep step : busPath.getSteps()) {
            // A step may have no walk segment, hence the null check. Where present, its points are
            // appended before that step's bus-line points, and the polyline follows that insertion
            // order.
            if (step.getWalk() != null) {
                for (WalkStep walkStep : step.getWalk().getSteps()) {
                    addAll(walkStep.getPolyline());
                }
            }
            for (RouteBusLineItem line : step.getBusLines()) {
                addAll(line.getPolyline());
            }
        }
        points.add(MapUtils.convertToLatLng(end));
        // points holds at least the start and end added above, so the first and last elements are
        // those two. The start marker gets a custom icon and the end marker the map's default one.
        aMap.addMarker(new MarkerOptions().position(points.get(0)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_start)));
        aMap.addMarker(new MarkerOptions().position(points.get(points.size() - 1)));
        aMap.addPolyline(new PolylineOptions().addAll(points).width(10).color(Color.parseColor("#2D9CFF")));
    }

    private void addAll(List<LatLonPoint> polyline) {
        for (LatLonPoint p : polyline) {
            points.add(MapUtils.convertToLatLng(p));
        }
    }

    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng p : points) {
            builder.include(p);
        }
        // The 100 is padding around the bounds, keeping the end markers off the screen edge.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
    }
}
