/*
 * Builds an explicit Intent whose target class name is read from a string resource and resolved
 * within the given context's package.
 */
package com.cyroza.ecmall.core.util;

import android.content.Context;
import android.content.Intent;

public class JumpUtils {

    /**
     * 字符串资源的值为目标页面的完整类名
     */
    public static Intent jumpIntent(Context context, int classNameRes) {
        Intent intent = new Intent();
        intent.setClassName(context, context.getString(classNameRes));
        return intent;
    }
}
