/*
 * Static helpers for the route display: converting a search-service point to a map LatLng, and
 * turning seconds into Chinese duration text.
 */
package com.cyroza.mx.MMBoard.task.publish.map;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class MapUtils {

    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /** A duration in seconds as text: 4500 gives "1小时15分钟", 600 gives "10分钟", 40 gives "40秒". */
    public static String formatDuration(int seconds) {
        if (seconds >= 3600) {
            // Leftover seconds under a minute are dropped: 3659 gives 3659/3600 = 1 hour and 59/60
            // = 0 minutes, so "1小时0分钟".
            return seconds / 3600 + "小时" + seconds % 3600 / 60 + "分钟";
        }
        if (seconds >= 60) {
            return seconds / 60 + "分钟";
        }
        return seconds + "秒";
    }
}
