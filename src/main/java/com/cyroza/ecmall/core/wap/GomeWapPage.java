/*
 * Opens an HTML address in GomeJsBridgeActivity, passing the URL as the "activityHtmlUrl" extra.
 */
package com.cyroza.ecmall.core.wap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyroza.ecmall.core.scheme.SchemeUtils;
import com.cyroza.ecmall.core.wap.wap.GomeJsBridgeActivity;

public class GomeWapPage {
    public static void jump(Context context, String htmlUrl) {
        Intent intent = new Intent(context, GomeJsBridgeActivity.class);
        intent.putExtra("activityHtmlUrl", htmlUrl);
        // An Activity context starts the page for a result with the scheme request code. Any other
        // context cannot, so the intent needs FLAG_ACTIVITY_NEW_TASK to start at all.
        if (context instanceof Activity)
            ((Activity) context).startActivityForResult(intent, SchemeUtils.SCHEME_REQUEST_CODE);
        else
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
