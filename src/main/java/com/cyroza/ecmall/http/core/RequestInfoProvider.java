package com.cyroza.ecmall.http.core;

import java.util.List;

/**
 * 包里的key信息
 */

public interface RequestInfoProvider {


    /**
     * 获取userAge信息
     */
    String getUserAgent();

    /**
     * 获取公共参数
     */
    String getGParams();

    /**
     * 获取cookie 信息
     */
    String getCookieInfo();

    /**
     * 保存服务返回的cookie
     */
    void storeCookies(List<String> cookies);

    /**
     * 是否需要gome签名
     */
    boolean isGomeSign();

    /**
     * 获取当前scn值
     */
    String getSCN();
}
