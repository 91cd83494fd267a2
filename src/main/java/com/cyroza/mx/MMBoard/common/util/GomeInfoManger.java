/*
 * Wraps one private preferences file holding the first-launch flag, the guest id and location
 * strings. Writes use apply, so they are saved asynchronously and the call returns at once.
 * getInstance rebuilds the singleton whenever the caller's application Context differs from the
 * stored one, and every instance reads the same named file.
 */
package com.cyroza.mx.MMBoard.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地信息: 首次启动、游客 id、定位
 */
public class GomeInfoManger {
    private static final String FILE_NAME = "gome_info";
    private static GomeInfoManger instance;
    private final SharedPreferences sp;
    private final Context context;

    private GomeInfoManger(Context context) {
        this.context = context.getApplicationContext();
        sp = this.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized GomeInfoManger getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new GomeInfoManger(context);
        }
        return instance;
    }

    /** 是否首次启动(默认 true) */
    public boolean getFirstCreate() {
        // Returns true until putFirstCreate(false) has been stored.
        return sp.getBoolean("firstCreate", true);
    }

    public void putFirstCreate(boolean first) {
        sp.edit().putBoolean("firstCreate", first).apply();
    }

    /** 游客 id, 未创建时为 null */
    public String getGuestId() {
        return sp.getString("guestId", null);
    }

    public void putGuestId(String guestId) {
        // Passing null removes the stored id, so getGuestId returns null again.
        sp.edit().putString("guestId", guestId).apply();
    }

    public void putLat(String lat) {
        sp.edit().putString("lat", lat).apply();
    }

    public void putLng(String lng) {
        sp.edit().putString("lng", lng).apply();
    }

    public void putCityCode(String cityCode) {
        sp.edit().putString("cityCode", cityCode).apply();
    }
}
