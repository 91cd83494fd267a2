/*
 * Shared string constants for the image folder and the parameter encryption key.
 */
package com.cyroza.mx.MMBoard.common.util;

public class Constant {
    /** 头像图片保存目录 */
    public static final String HEAD = "MMBoard/head";
    /** 参数加密的密钥(16 位) */
    public static final String AES_KEY = "MMBoardParamsKey";
}
