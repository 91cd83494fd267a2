/*
 * Plain holder of the values GSignUtils.getSignStringV2 turns into a signature.
 */
package com.cyroza.mobile.frame.gsecret;

/**
 * <p>签名所需参数</p>
 */
public class GSignEntity {

    /** jsp文件名 */
    public String jspFile;
    /** 请求报文体 */
    public String body;
    /** 时间戳 */
    public String timeStamp;
    public String scn;
}
