/*
 * Types a keyword into the address search and checks that a progress dialog shows at once, then
 * closes after the looper runs, with no list adapter set because no tips came back. It then feeds
 * one tip directly to onGetInputtips with code 1000 and picks it. The result must be RESULT_OK
 * with the tip's longitude under "lon" and the typed keyword, not the tip's name, under "word".
 */
package com.cyroza.mx.MMBoard.task.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.cyroza.mx.MMBoard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SearchAddressActivityTest {

    @Test
    public void typingAsksForTipsAndAPickedTipReturnsItsPointAndTheWord() {
        SearchAddressActivity activity = Robolectric.buildActivity(SearchAddressActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_address)).setText("望京");
        // The text change starts the search, and the dialog is showing before any answer arrives.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        // the search stand-in has no map server: it answers a network error, so no list
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ListView list = (ListView) activity.findViewById(R.id.listView);
        assertNull(list.getAdapter());

        Tip tip = new Tip();
        tip.setName("望京SOHO");
        tip.setDistrict("朝阳区");
        tip.setPostion(new LatLonPoint(39.99, 116.48));
        // Calling the callback directly with code 1000 bypasses the search, so the list is filled
        // from exactly this one tip.
        activity.onGetInputtips(Collections.singletonList(tip), 1000);
        assertEquals("望京SOHO", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name)).getText().toString());
        list.performItemClick(null, 0, 0);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(116.48, result.getDoubleExtra("lon", 0), 0);
        // "word" is the typed keyword, not the tip's name "望京SOHO".
        assertEquals("望京", result.getStringExtra("word"));
    }
}
