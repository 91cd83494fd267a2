/*
 * Checks a card number against a phone number. builder puts both into a map under cardId and phone
 * and converts it with mapToJson. The framework maps the reply to VerificationCodeBean. onPost
 * casts the result and forwards it to handleVerificationResult, which calls the base onPost and is
 * the typed override point.
 */
package com.cyroza.ecmall.business.login.task;

import android.content.Context;

import com.cyroza.ecmall.business.login.bean.VerificationCodeBean;
import com.cyroza.ecmall.business.login.util.LoginUrls;
import com.cyroza.ecmall.core.task.BaseHttpsTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@title 校验卡号与手机号
 */
public class VerificationCodeTask extends BaseHttpsTask {
    private String cardId;
    /**
     * Field names used in the JSON body.
     */
    private String cardIdKey = "cardId";
    private String phone;
    private String phoneKey = "phone";

    public VerificationCodeTask(Context context, boolean isLoading, String cardId, String phone) {
        super(context, isLoading);
        this.cardId = cardId;
        this.phone = phone;
    }

    @Override
    public String builder() {
        HashMap<String, String> params = new HashMap<>();
        params.put(cardIdKey, cardId);
        params.put(phoneKey, phone);
        return mapToJson(params);
    }

    @Override
    public String getServerUrl() {
        return LoginUrls.VERIFICATION_CODE_URL;
    }

    @Override
    public Class<VerificationCodeBean> getTClass() {
        return VerificationCodeBean.class;
    }

    @Override
    public void onPost(boolean isSuccess, Object t, String url) {
        handleVerificationResult(isSuccess, (VerificationCodeBean) t, url);
    }

    public void handleVerificationResult(boolean isSuccess, VerificationCodeBean verificationCodeBean, String url) {
        super.onPost(isSuccess, verificationCodeBean, url);
    }

    /**
     * Returns null for a null map. Otherwise each entry becomes a field, for example {cardId=1,
     * phone=2} gives {"cardId":"1","phone":"2"}, with field order following the map's iteration. A
     * null value drops its key, and a failing put is logged and skipped.
     */
    public static String mapToJson(Map<String, String> paramsMap){
        String result = null;
        if (null != paramsMap){
            JSONObject jsonObject = new JSONObject();
            for (String key : paramsMap.keySet()) {
                try {
                    jsonObject.put(key, paramsMap.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            result = jsonObject.toString();
        }
        return result;
    }
}
