/*
 * Builds single-pair JSON text, used here for plugin callback results.
 */
package com.cyroza.ecmall.core.wap.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {

    /**
     * 生成只有一个键值对的 JSON 文本，如 {"key":"value"}
     */
    public static String stringToJson(String key, String value) {
        JSONObject object = new JSONObject();
        try {
            // A null value removes the key instead of storing it, so ("a", null) gives "{}".
            object.put(key, value);
        } catch (JSONException e) {
            // put throws for a null key; the pair is then skipped and "{}" is returned.
            e.printStackTrace();
        }
        return object.toString();
    }
}
