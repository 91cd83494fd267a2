/*
 * Keeps one shared in-memory LRU cache of true/false flags keyed by string id, reached through a
 * lazily created singleton. getInstance builds the instance on first use. The constructor sets up
 * the static cache. getAdTag, putAdTag and removeAll then read, write and empty that cache.
 */
package com.cyroza.mx.MMBoard.common.util;

import android.util.LruCache;

public class LruCacheManger {
    private String TAG = getClass().getSimpleName();

    private static LruCacheManger instance;

    /*LruCache缓存ADButton*/
    private static LruCache<String, Boolean> mLruCacheTag;

    public LruCacheManger() {
        /*最大可用内存的1/8*/
        int MAXSIZE = (int) (Runtime.getRuntime().maxMemory() / 8);
        // The limit is in sizeOf units, not objects. With a 256 MB heap the cap is 33554432 units.
        mLruCacheTag = new LruCache<String, Boolean>(MAXSIZE) {
            @Override
            protected int sizeOf(String key, Boolean value) {
                // Each entry costs the byte length of its value's text: "true" is 4 and "false" is
                // 5. The key's length is not counted.
                return value.toString().getBytes().length;
            }
        };
    }

    public static LruCacheManger getInstance(){
        if(instance == null){
            instance = new LruCacheManger();
        }
        return instance;
    }

    public boolean getAdTag(String id){
        // An id that is not in the cache reads as true.
        boolean tag = true;
        if(mLruCacheTag.get(id) != null){
            tag = mLruCacheTag.get(id);
            Logger.i(TAG,"从LruCahce获取");
        }
        return tag;
    }

    public void putAdTag(String id,boolean tag){
        // Null or empty ids are silently ignored.
        if (id != null && !"".equals(id)) {
            mLruCacheTag.put(id,tag);
        }
    }


    public void removeAll(){
        try{
            // evictAll runs only when the cache holds something. Any exception is swallowed.
            if(mLruCacheTag.size()>0){
                mLruCacheTag.evictAll();
            }
        }catch (Exception e){}
    }
}
