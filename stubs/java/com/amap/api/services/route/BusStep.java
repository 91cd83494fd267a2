/*
 * Plain stand-in for the AMap search SDK (com.amap.api.services): route planning and input tips
 * are answered by AMap's map servers, which cannot be had or rebuilt here, so every query answers
 * on the main thread with a network error code and no result. Only the members the code calls.
 */
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class BusStep {
    private RouteBusWalkItem walk;
    private final List<RouteBusLineItem> busLines = new ArrayList<>();

    public RouteBusWalkItem getWalk() {
        return walk;
    }

    public List<RouteBusLineItem> getBusLines() {
        return busLines;
    }
}
