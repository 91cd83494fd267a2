/*
 * Checks SharedPreferencesUtils against the Robolectric application's preferences: an int and a
 * string are stored and read back with defaults of matching type, updateParam replaces the string,
 * and after remove a read falls back to the given default.
 */
package com.cyroza.mx.MMBoard.common.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilsTest {

    @Test
    public void storedValuesComeBackByTypeAndUpdateReplacesThem() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.setParam(context, "loginStatus", 2);
        SharedPreferencesUtils.setParam(context, "token", "abc");
        assertEquals(2, SharedPreferencesUtils.getParam(context, "loginStatus", 0));
        assertEquals("abc", SharedPreferencesUtils.getParam(context, "token", ""));
        SharedPreferencesUtils.updateParam(context, "token", "other");
        assertEquals("other", SharedPreferencesUtils.getParam(context, "token", ""));
        SharedPreferencesUtils.remove(context, "token");
        // The default "none" comes back because the key was removed.
        assertEquals("none", SharedPreferencesUtils.getParam(context, "token", "none"));
    }
}
