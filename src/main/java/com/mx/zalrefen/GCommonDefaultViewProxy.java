package com.mx.zalrefen;

/** Names the state a GCommonDefaultView should switch to (GCommonDefaultView.setDefaultViewProxy). */
public class GCommonDefaultViewProxy {

    public enum Mode {
        NETWORK, CUSTOM, LOADING
    }

    private final Mode mode;

    public GCommonDefaultViewProxy(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }
}
