/*
 * Converts between dp, sp and pixel units using the screen's density values, and parses strings to
 * float or int, with 0 as the fallback for empty or unparsable input.
 */
package com.cyroza.mobile.widget.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import com.cyroza.mobile.frame.util.MobileDeviceUtil;

/**
 * 计量单位相关操作工具类
 */
public class ConvertUtil {
    /**
     * 类型转换-dip2px
     */
    public static int dip2px(Context ctx, float dipValue) {
        // Density comes from MobileDeviceUtil here, while sp2px and px2dip read the Resources
        // display metrics directly.
        final float scale = MobileDeviceUtil.getInstance(ctx.getApplicationContext()).getScreenDensity();
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel, e.g.
        // 10dp at density 1.5 gives 15.5, which truncates to 15.
        return (int) (dipValue * scale + 0.5f);
    }
    /**
     * 类型转换-sp
     */

    public static int sp2px(float spVal, Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // scaledDensity also includes the user's font-size setting, so the same sp value can give
        // more pixels than dip2px would.
        return (int) (spVal * dm.scaledDensity + 0.5f);
    }
    /**
     * 类型转换-px2dip
     */
    public static int px2dip(Context ctx, float pxValue) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * 字符串转换为Float，无法解析时返回0
     */
	public static float convertToFloatType(String num) {
        float fnum = 0;
        if (!TextUtils.isEmpty(num)) {
            try {
                // Trimming lets " 2.5 " parse; a NumberFormatException is swallowed, so "abc"
                // leaves the result at 0.
                fnum = Float.parseFloat(num.trim());
            } catch (NumberFormatException ex) {
            }
        }
        return fnum;
    }
    /**
     * 字符串转换为Integer，无法解析时返回0
     *
     */
	public static int convertToIntegerType(String num) {
        int fnum = 0;
        if (!TextUtils.isEmpty(num)) {
            try {
                // Decimal text such as "3.5" also fails Integer.parseInt and yields 0.
                fnum = Integer.parseInt(num.trim());
            } catch (NumberFormatException ex) {
            }
        }
        return fnum;
    }

}
