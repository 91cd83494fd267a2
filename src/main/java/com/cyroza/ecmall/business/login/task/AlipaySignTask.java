/*
 * Fetches Alipay signing data from the sign URL and parses the JSON reply into AlipaySign with
 * fastjson, leaving the request body to BaseTask's default builder.
 */
package com.cyroza.ecmall.business.login.task;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.cyroza.ecmall.business.login.bean.AlipaySign;
import com.cyroza.ecmall.business.login.util.LoginUrls;
import com.cyroza.ecmall.core.task.BaseTask;

public class AlipaySignTask extends BaseTask {

    public AlipaySignTask(Context context) {
        super(context);
    }


    @Override
    public String getServerUrl() {
        return LoginUrls.ALIPAY_SIGN_URL;
    }

    @Override
    public String builder() {
        return super.builder();
    }

    @Override
    public Object parser(String json) {
        return parseSign(json);
    }


    /**
     * Public so a raw reply can be parsed without running the task; fastjson fills AlipaySign's
     * fields from matching JSON names.
     */
    public AlipaySign parseSign(String json) {
        return JSON.parseObject(json, AlipaySign.class);
    }
}
