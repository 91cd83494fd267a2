/*
 * Plain stand-in for the AMap search SDK (com.amap.api.services): route planning and input tips
 * are answered by AMap's map servers, which cannot be had or rebuilt here, so every query answers
 * on the main thread with a network error code and no result. Only the members the code calls.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Keeps the listener and, for each drive, walk or bus search, posts one callback to the main
 * thread with a null result and the network error code. The query objects here keep none of their
 * constructor arguments, unlike AMap's, which carry the route ends and search options.
 */
public class RouteSearch {

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {
        public final LatLonPoint from, to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
        }
    }

    public static class WalkRouteQuery {
        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
        }
    }

    public static class BusRouteQuery {
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        main.post(new Runnable() {
            public void run() {
                if (listener != null) listener.onDriveRouteSearched(null, AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION);
            }
        });
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        main.post(new Runnable() {
            public void run() {
                if (listener != null) listener.onWalkRouteSearched(null, AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION);
            }
        });
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        main.post(new Runnable() {
            public void run() {
                if (listener != null) listener.onBusRouteSearched(null, AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION);
            }
        });
    }
}
