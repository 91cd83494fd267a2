/*
 * Static helpers that parse strings into numbers with a fallback value and format doubles for
 * display. The formatting helpers drop a ".00" tail, add a "W" suffix for values divided by 10000,
 * or swap in fixed text for negative and zero money amounts.
 */
package com.cyroza.mx.MMBoard.common.util;

import java.text.DecimalFormat;

/**
 * 数值工具类
 */
public class NumberUtil {

    private static String TAG = NumberUtil.class.getSimpleName();

    /**
     * str转化为int
     *
     * @param str
     * @param def 默认值
     * @return
     */
    public static int parseInt(String str, int def) {
        int result = def;
        // Null, empty and unparseable input all return def.
        if (str != null && str.length() != 0)
            try {
                result = Integer.parseInt(str);
            } catch (NumberFormatException e) {
            }
        return result;
    }

    public static String doubleToString(double num) {
        // The pattern rounds to two decimals using DecimalFormat's default half-even mode.
        DecimalFormat df = new DecimalFormat("0.00");
        String str = df.format(num);
        // Only an exact ".00" tail is removed: 3.0 becomes "3", while 3.5 stays "3.50".
        if (str.endsWith(".00")) {
            str = str.substring(0, str.lastIndexOf("."));
        }
        return str;
    }

    public static String getMoney(double money) {
        if (money < 0) {
            return "***";
        } else if (money == 0) {
            return "暂无收益";
        }
        // A positive amount uses Java's default double text, so 12.5 becomes "12.5".
        return money + "";
    }

    public static String getMoney(String money) {
        // Only the exact string "0" matches, so "0.0" passes through unchanged. The money argument
        // must not be null.
        if (money.equals("0")) {
            return "暂无收益";
        }
        return money;
    }

    public static String mmbNumber(double num) {
        String mmb = "";
        if (num < 10000) {
            mmb = NumberUtil.doubleToString(num);
        } else {
            // For example, 25000 becomes 2.5, then "2.50W", while 10000 becomes "1W".
            double temp = num / 10000;
            mmb = NumberUtil.doubleToString(temp) + "W";
        }
        return mmb;
    }

    /**
     * str转化为Double
     *
     * @param str
     * @param def
     * @return
     */
    public static Double parseDouble(String str, double def) {
        double result = def;
        if (str != null && str.length() != 0)
            try {
                result = Double.parseDouble(str);
            } catch (NumberFormatException e) {
            }
        return result;
    }

}
