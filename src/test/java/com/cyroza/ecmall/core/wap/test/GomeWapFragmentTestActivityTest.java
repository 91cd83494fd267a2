/*
 * Drives the test activity that hosts the wap fragment. It must show its title bar, set the middle
 * title from a page title and load remote URLs through lu. File URLs must load only when they
 * point inside the app's private www directory.
 */
package com.cyroza.ecmall.core.wap.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import com.cyroza.ecmall.core.wap.R;
import com.cyroza.ecmall.core.wap.wap.WapWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GomeWapFragmentTestActivityTest {

    @Test
    public void fragmentHostsTheWebViewWithItsTitleBarAndLoadsThroughTheActivity() {
        GomeWapFragmentTestActivity activity = Robolectric.buildActivity(GomeWapFragmentTestActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title_bar).getVisibility());
        // The URL is passed along with the title; the test checks only that the title text ends up
        // in the middle template.
        activity.setTitleFromWebViewTitle("页面", "https://m.mall.example/a.html");
        activity.lu("https://m.mall.example/a.html");
        WapWebView webView = (WapWebView) activity.findViewById(R.id.swv);
        assertEquals("https://m.mall.example/a.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("页面", activity.mTitleMiddleTemplate.mTitleView.getText().toString());
    }

    @Test
    public void aLocalPageLoadsOnlyFromTheAppsOwnWwwFolder() {
        GomeWapFragmentTestActivity activity = Robolectric.buildActivity(GomeWapFragmentTestActivity.class).setup().get();
        WapWebView webView = (WapWebView) activity.findViewById(R.id.swv);
        // Builds a file URL for index.html inside the directory getDir returns for www, which is
        // the one location the test expects lu to accept.
        String own = "file://" + activity.getDir("www", Context.MODE_PRIVATE).getPath() + "/index.html";
        activity.lu(own);
        assertEquals(own, shadowOf(webView).getLastLoadedUrl());
        // A file URL outside that folder is refused, so the last loaded URL stays the private
        // index page.
        activity.lu("file:///sdcard/Download/app_www/index.html");
        assertEquals(own, shadowOf(webView).getLastLoadedUrl());
    }
}
