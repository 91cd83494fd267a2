/*
 * Process-wide static boolean switches that any code may read or set.
 */
package com.cyroza.ecmall.a.config;

public class Config {
    public static boolean enabled = true;
    public static boolean verbose = false;
    public static boolean strict = false;
    public static boolean debug = false;
}
