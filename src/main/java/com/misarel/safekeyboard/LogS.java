package com.misarel.safekeyboard;

public class LogS {

    public static final boolean DEBUG = false;

    /** Logging is disabled; always returns 0. */
    public static int d(String tag, String msg) {
        return 0;
    }

}
