package com.cyroza.mx.MMBoard;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * Screens register on EventBus.getDefault() and the tests never destroy them: a test that builds
 * them starts on a new default bus, so the screens of earlier tests hear none of its events.
 */
public final class FreshEventBus {
    private FreshEventBus() {
    }

    public static void reset() throws ReflectiveOperationException {
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
