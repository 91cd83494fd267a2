/*
 * Wraps one private SharedPreferences file in static helpers that store, read, clear and remove
 * values. The helpers choose the typed put or get call by matching the simple class name of the
 * value, or of the default value when reading. Only String, Integer, Boolean, Float and Long are
 * handled. Writes use commit, so each call blocks until the file is written.
 */
package com.cyroza.mx.MMBoard.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {


    //保存在手机里面的文件名
    private static final String FILE_NAME = "share_date";

    /**
     * 保存数据
     *
     * @param key
     * @param object
     */
    public static void setParam(Context context, String key, Object object) {
        // A null context makes the call do nothing.
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();

            if (object == null) {
                ed.putString(key, null);
            } else {
                // Matching is on the simple class name, so boxed values select their typed put.
                // Any other type writes nothing, though commit still runs.
                String type = object.getClass().getSimpleName();
                if ("String".equals(type)) {
                    ed.putString(key, (String) object);
                } else if ("Integer".equals(type)) {
                    ed.putInt(key, (Integer) object);
                } else if ("Boolean".equals(type)) {
                    ed.putBoolean(key, (Boolean) object);
                } else if ("Float".equals(type)) {
                    ed.putFloat(key, (Float) object);
                } else if ("Long".equals(type)) {
                    ed.putLong(key, (Long) object);
                }
            }
            // commit writes synchronously and returns a success flag, which is not checked here.
            ed.commit();
        }
    }


    /**
     * 更新文件中的参数
     * 并且保存到文件中
     *
     * @param context
     * @param key
     * @param object
     */
    public static void updateParam(Context context, String key, Object object) {
        if (context != null) {
            // The object must be non-null, because getClass is called on it before any check. Each
            // branch commits on its own.
            String type = object.getClass().getSimpleName();
            SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();

            if ("String".equals(type)) {
                String updateStr = (String) object;
                ed.putString(key, updateStr).commit();
            } else if ("Integer".equals(type)) {
                int updateInt = (Integer) object;
                ed.putInt(key, updateInt).commit();
            } else if ("Boolean".equals(type)) {
                boolean updateBol = (Boolean) object;
                ed.putBoolean(key, updateBol).commit();
            } else if ("Float".equals(type)) {
                float updateFlo = (Float) object;
                ed.putFloat(key, updateFlo).commit();
            } else if ("Long".equals(type)) {
                Long updateLon = (Long) object;
                ed.putLong(key, updateLon).commit();
            }
        }
    }

    /**
     * 获取保存在手机里面的数据
     *
     * @param key
     * @param defaultObject 不传时默认值为空
     * @return
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        Object object = null;
        // Unlike the setters, this method does not check the context for null.
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        if (defaultObject == null) {
            // A null default reads the key as a String. If the key holds another type,
            // SharedPreferences throws ClassCastException.
            object = sp.getString(key, null);
        } else {
            // The default's type decides which getter runs. It must match the type that was
            // stored, or the getter throws ClassCastException.
            String type = defaultObject.getClass().getSimpleName();

            if ("String".equals(type)) {
                object = sp.getString(key, (String) defaultObject);
            } else if ("Integer".equals(type)) {
                object = sp.getInt(key, (Integer) defaultObject);
            } else if ("Boolean".equals(type)) {
                object = sp.getBoolean(key, (Boolean) defaultObject);
            } else if ("Float".equals(type)) {
                object = sp.getFloat(key, (Float) defaultObject);
            } else if ("Long".equals(type)) {
                object = sp.getLong(key, (Long) defaultObject);
            }
        }
        // Unsupported default types fall through and return null.
        return object;
    }


    /**
     * 清除保存的数据
     *
     * @param context
     */
    public static void clear(Context context) {
        if (context != null) {
            SharedPreferences.Editor sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
            // This removes every key in the file, not only the keys written by one caller.
            sp.clear();
            sp.commit();
        }
    }


    /**
     * 清除指定保存的数据,
     *
     * @param context
     * @param key     要删除的键值
     */
    public static void remove(Context context, String key) {
        if (context != null) {

            SharedPreferences.Editor sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
            sp.remove(key);
            sp.commit();
        }
    }

}
