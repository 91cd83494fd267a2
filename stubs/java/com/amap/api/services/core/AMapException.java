/*
 * Plain stand-in for the AMap search SDK (com.amap.api.services): route planning and input tips
 * are answered by AMap's map servers, which cannot be had or rebuilt here, so every query answers
 * on the main thread with a network error code and no result. Only the members the code calls.
 */
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    /** The SDK's code for "network unreachable": what every stand-in query answers. */
    public static final int CODE_AMAP_CLIENT_NETWORK_EXCEPTION = 1804;
}
