/*
 * Requests the quick-account list for a given type and maps the reply to the quick-account bean
 * through getTClass. onPost casts the result and passes it through handleQuickAccountResult to
 * onQuickAccountLoaded, an empty hook for subclasses. The bean is passed on whether or not the
 * request succeeded, so it may be null.
 */
package com.cyroza.ecmall.business.login.task;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cyroza.ecmall.business.login.bean.MyGomeQuickAccountAllBean;
import com.cyroza.ecmall.business.login.util.LoginUrls;
import com.cyroza.ecmall.core.task.BaseTask;

public class QuickAccountListTask extends BaseTask {

    /**
     * The constructor always overwrites this default, so passing null gives a null type.
     */
    private String type = "login";

    public QuickAccountListTask(Context context, boolean isLoading, String type) {
        super(context, isLoading);
        this.type = type;
    }

    @Override
    public String getServerUrl() {
        return LoginUrls.QUICK_ACCOUNT_URL;
    }

    @Override
    public String builder() {
        // Uses fastjson's JSONObject rather than org.json; toString serialises the single type
        // field.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public Class<MyGomeQuickAccountAllBean> getTClass() {
        return MyGomeQuickAccountAllBean.class;
    }

    public void onQuickAccountLoaded(MyGomeQuickAccountAllBean myGomeQuickAccountAllBean) {

    }

    @Override
    public void onPost(boolean isSuccess, Object t, String url) {
        handleQuickAccountResult(isSuccess, (MyGomeQuickAccountAllBean) t, url);
    }

    /**
     * The base onPost is not called here, so only the hook receives the result.
     */
    public void handleQuickAccountResult(boolean isSuccess, MyGomeQuickAccountAllBean myGomeQuickAccountAllBean, String url){
        onQuickAccountLoaded(myGomeQuickAccountAllBean);
    }
}
