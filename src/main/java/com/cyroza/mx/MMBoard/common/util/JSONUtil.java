/*
 * Copies same-named JSON values into an object's public fields by reflection. Static and final
 * fields, absent or null keys, and field types other than String, int, long, double and boolean
 * (or their boxed forms) are left untouched. A failed assignment is printed and the loop moves on
 * to the next field.
 */
package com.cyroza.mx.MMBoard.common.util;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class JSONUtil {

    /**
     * 把 json 中同名的键赋给对象的 public 字段(String/int/long/double/boolean), json 为空时不做处理
     */
    public static void newInstaceFromJson(JSONObject json, Object obj) {
        if (json == null || obj == null) {
            return;
        }
        // getFields includes inherited public fields but no private or protected ones.
        for (Field field : obj.getClass().getFields()) {
            String name = field.getName();
            if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers()) || !json.has(name) || json.isNull(name)) {
                continue;
            }
            try {
                Class<?> type = field.getType();
                if (type == String.class) {
                    // optString turns non-string values into text, e.g. 42 becomes "42".
                    field.set(obj, json.optString(name));
                } else if (type == int.class || type == Integer.class) {
                    // optInt converts numbers and numeric strings and gives 0 when that fails,
                    // e.g. "abc" sets 0.
                    field.set(obj, json.optInt(name));
                } else if (type == long.class || type == Long.class) {
                    field.set(obj, json.optLong(name));
                } else if (type == double.class || type == Double.class) {
                    field.set(obj, json.optDouble(name));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(obj, json.optBoolean(name));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
