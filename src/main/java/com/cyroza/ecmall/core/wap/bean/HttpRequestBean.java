/*
 * Describes a web-originated HTTP request, with the method, URL, params and a campaign code. Its
 * flags are strings, and only an exact "Y" counts as true.
 */
package com.cyroza.ecmall.core.wap.bean;

import com.cyroza.ecmall.core.wap.Constants;

public class HttpRequestBean {

    public String method;
    public String url;
    public String param;
    public String isPostBody;
    public String isNeedLoading;
    public String intcmp;

    public boolean isLayoutBean;


    /**
     * Null, "N" and a lowercase "y" all return false.
     */
    public boolean isNeedLoading() {
        if (Constants.Y.equals(isNeedLoading))
            return true;
        else
            return false;
    }

    public boolean isPostBody() {
        if (Constants.Y.equals(isPostBody))
            return true;
        else
            return false;
    }

}
