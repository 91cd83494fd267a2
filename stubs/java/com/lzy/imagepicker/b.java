/*
 * Small working replacement (see ImagePicker): the image picker under the obfuscated fork's class
 * name b, whose a() returns the one shared picker.
 */
package com.lzy.imagepicker;

public class b extends ImagePicker {

    private static b instance;

    public static synchronized b a() {
        if (instance == null) {
            instance = new b();
        }
        return instance;
    }
}
