/*
 * Decides whether the device manufacturer appears in a blacklist read from the asset "black.txt",
 * one name per line. The list is loaded into a static map, and the result is kept in a static
 * flag. init must be called before IsCloseAccelerat; until then the flag is false. The singleton
 * keeps the Context from the first getInstance call and uses it to open the asset.
 */
package com.cyroza.ecmall.core.util;

import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class WapAcceleratedUtil {

    private Context mContext;
    private static WapAcceleratedUtil mInstance;
    private static HashMap<String, String> hashMap = null;
    private static boolean IsAccelerated = false;
    private WapAcceleratedUtil(Context context){
        this.mContext =context;
    }

    //单实例方法
    public static WapAcceleratedUtil getInstance(Context context){
        // Only the first non-null instance is kept, so later calls ignore their context argument.
        if(mInstance == null){
            synchronized(WapAcceleratedUtil.class){
                mInstance = new WapAcceleratedUtil(context);
            }
        }
        return mInstance;
    }

    //是否关闭加速
    public boolean IsCloseAccelerat(){
        // Reports the result of the most recent init; it is false before init or when the asset
        // cannot be read.
        return IsAccelerated;
    }

    public void init(){
        InputStream in = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        // The first call creates the map and reads the asset. Later calls with a filled map only
        // recompute the flag, while an empty map, for example from a missing asset, makes each
        // call try the file again.
        if(hashMap == null){
            hashMap = new HashMap<String, String>();
        }else if(hashMap.size() > 0){
            String musers = Build.MANUFACTURER.toUpperCase();
            IsAccelerated = hashMap.containsKey(musers);
            return;
        }
        try{
            in=mContext.getAssets().open("black.txt");
            isr = new InputStreamReader(in, "UTF-8");
            br = new BufferedReader(isr);
            String lineTxt = null;
            while((lineTxt=br.readLine())!=null){
                // Lines are stored exactly as read and compared with the upper-cased manufacturer,
                // so entries must be upper-case with no surrounding spaces. For example, the line
                // "ACME" matches the manufacturer "Acme".
                hashMap.put(lineTxt, lineTxt);
            }
        } catch (Exception e) {
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (isr != null) {
                    isr.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
        }
        // Reached on both load success and failure; after a failed read the map is empty, so the
        // flag becomes false.
        String musers = Build.MANUFACTURER.toUpperCase();
        IsAccelerated = hashMap.containsKey(musers);
    }
}
