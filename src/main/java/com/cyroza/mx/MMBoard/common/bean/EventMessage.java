/*
 * Mutable holder of one integer code, which is 0 until set.
 */
package com.cyroza.mx.MMBoard.common.bean;

public class EventMessage {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
