/*
 * Global debug switch that AppConstants reads to choose between fixed release endpoints and a
 * selectable environment.
 */
package com.cyroza.ecmall.core.app;

public class AppConfig {
    public static boolean DEBUG = true;
}
