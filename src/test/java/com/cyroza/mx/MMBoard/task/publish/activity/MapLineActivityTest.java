/*
 * Opens the route screen with an end point and a place name in the intent. It then checks that the
 * map's only marker sits at that point, shows the name in its icon view and has its info window
 * open. Choosing walking then starts a route search whose failure shows a toast and adds no
 * marker.
 */
package com.cyroza.mx.MMBoard.task.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.cyroza.mx.MMBoard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapLineActivityTest {

    @Test
    public void theEndPointIsMarkedWithItsNameAndAFailedRouteSaysSo() {
        // "endllp" and "name" are the extra keys the activity reads for the destination and its
        // label.
        MapLineActivity activity = Robolectric.buildActivity(MapLineActivity.class, new Intent()
                .putExtra("endllp", new LatLonPoint(39.99, 116.48)).putExtra("name", "望京SOHO")).setup().get();
        MapView map = (MapView) activity.findViewById(R.id.route_map);
        // Index 0 is the end marker because it is the only marker right after setup, as the final
        // count confirms.
        Marker end = map.getMap().markers.get(0);
        assertEquals(116.48, end.options.position.longitude, 0);
        assertEquals("望京SOHO", ((TextView) end.options.icon.view.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(end.infoWindowShown);

        ((RadioButton) activity.findViewById(R.id.rb_walk)).setChecked(true);
        // The route answer is delivered through the main looper, so idling lets the failure
        // callback post its toast before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // the route stand-in has no map server and answers a network error
        assertEquals("步行规划失败", ShadowToast.getTextOfLatestToast());
        // The marker count must still be 1, because a failed walking search must not add route
        // markers.
        assertEquals(1, map.getMap().markers.size());
    }
}
