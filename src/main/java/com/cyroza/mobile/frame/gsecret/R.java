package com.cyroza.mobile.frame.gsecret;

/**
 * a nested class that specifies the names of all the resources in this library
 */
public final class R {

    /**
     * the type nested class specifies the resource identifier for all resources of type
     * <code>string</code>.
     */
    public static final class string {
        public static final int app_name = 0x7f08006d;
        
    }

}
