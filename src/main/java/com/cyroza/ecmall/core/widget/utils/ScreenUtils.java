/*
 * Reads the screen's pixel size and converts dp to pixels from the display metrics of a Context.
 */
package com.cyroza.ecmall.core.widget.utils;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2PxInt(Context context, float dp) {
        // Adding 0.5 before truncation rounds positive results, e.g. 3 dp at density 1.5 gives 5
        // rather than 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
