/*
 * Request code and result key for the login screen, the saved-UUID preference key and the SDK
 * version.
 */
package com.cyroza.mobile.login;

public class Constants {
    public static final int JUMP_LOGIN_REQUEST_CODE = 0x00001A05;
    public static final String JUMP_LOGIN_RESULT_KEY = "JUMP_LOGIN_RESULT_KEY";
    protected static final String LOGIN_UUID = "LOGIN_UUID";
    //当前版本号
    public static final String LOG_SDK_VERSION = "33.0.1";
}
