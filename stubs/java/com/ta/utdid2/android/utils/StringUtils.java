/*
 * Stand-in for the Alibaba UTDID SDK's StringUtils (bundled with Umeng), which cannot be had here:
 * only the member the app calls.
 */
package com.ta.utdid2.android.utils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
