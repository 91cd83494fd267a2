/*
 * Delegates dp-to-pixel conversion to the widget ScreenUtils, which rounds to the nearest pixel.
 */
package com.cyroza.ecmall.core.widget.utils;

import android.content.Context;

public class ScreenAttributeUtil {

    public static int dip2px(Context context, float dpValue) {
        return ScreenUtils.dp2PxInt(context, dpValue);
    }
}
