/*
 * Tests two dialog builders of this package in a bare Robolectric Activity. A VersionBean parsed
 * from JSON with ask set to 1 yields an update dialog that hides its cancel button and cannot be
 * cancelled. Confirming it opens the download URL in an ACTION_VIEW intent and queues no
 * DownloadManager request. UpdateProgressDialog shows the message it was given in tv_content.
 */
package com.cyroza.mx.MMBoard.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.task.mine.bean.VersionBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CheckUpdateDialogTest {

    @Test
    public void forcedUpdateWithoutDownloadManagerOpensTheBrowserOnly() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VersionBean bean = new VersionBean(new JSONObject(
                "{\"url\":\"https://dl.example/mmboard.apk\",\"v\":\"2.2.0\",\"msg\":\"新版本\",\"ask\":1}"));
        // show() makes this the latest dialog that ShadowDialog reports.
        new CheckUpdateDialog(activity).builder().setVersionBean(bean).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.tv_ok).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://dl.example/mmboard.apk", browser.getDataString());
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // A request count of 0 shows that nothing was queued with the download service.
        assertEquals(0, shadowOf(dm).getRequestCount());
    }

    @Test
    public void theDownloadProgressDialogShowsItsMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new UpdateProgressDialog(activity).builder().setMsg("正在下载").show();
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        assertEquals("正在下载", message.getText().toString());
    }
}
