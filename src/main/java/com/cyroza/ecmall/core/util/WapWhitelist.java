/*
 * Checks a URL's host against a list of regex patterns; the owner fills the public list.
 */
package com.cyroza.ecmall.core.util;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * wap 页面可打开的地址白名单：每项为一个主机名的正则
 */
public class WapWhitelist {

    public List<Pattern> whiteList = new ArrayList<Pattern>();

    public boolean isUrlWhiteListed(String url) {
        // Only the host is tested, so scheme, port and path never matter. A URL with no host, such
        // as "about:blank", is rejected.
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        for (Pattern pattern : whiteList) {
            // matches() needs the whole host to match, so the pattern "shop\\.example\\.com" does
            // not accept "m.shop.example.com".
            if (pattern.matcher(host).matches()) {
                return true;
            }
        }
        return false;
    }
}
