/*
 * Reports a finished login to the app server and updates local login state from the reply. The
 * constructor keeps the LoginResult, setAutoLogin optionally marks the attempt as automatic, and
 * getData builds a JSON body from the result plus device, guest and push identifiers, then posts
 * it through the shared RequestManger. A body whose "code" is 200 records success, starts a
 * user-info fetch and may log a registration event. Every other outcome goes through fail, which
 * records the failure, sets status 3 for automatic logins and posts event 2002 on the default
 * EventBus.
 */
package com.cyroza.mx.MMBoard.task.mine.presenter;

import android.content.Context;

import com.cyroza.mobile.login.LoginResult;
import com.cyroza.mx.MMBoard.MainApplication;
import com.cyroza.mx.MMBoard.common.bean.EventBean;
import com.cyroza.mx.MMBoard.common.util.DeviceUtils;
import com.cyroza.mx.MMBoard.common.util.GomeInfoManger;
import com.cyroza.mx.MMBoard.manger.net.HttpService;
import com.cyroza.mx.MMBoard.manger.net.RequestManger;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class loginSuccessPresenter {

    private String TAG = loginSuccessPresenter.class.getSimpleName();

    private android.content.Context mContext;

    private LoginResult loginResult;
    /**
     * Read only in fail, so it must be set before getData for a failed automatic login to get
     * status 3.
     */
    private boolean isAutoLogin = false;

    public loginSuccessPresenter(android.content.Context context, LoginResult loginResult) {
        mContext = context;
        this.loginResult = loginResult;
    }


    public void setAutoLogin(boolean autoLogin) {
        isAutoLogin = autoLogin;
    }

    public void getData() {
        JSONObject param = new JSONObject();
        try {
            param.put("userId", loginResult.userId);
            param.put("loginName", loginResult.loginName);
            param.put("nickname", loginResult.nikeName);
            param.put("avatar", loginResult.memberIcon);
            param.put("deviceId", DeviceUtils.getDeviceId(mContext));
            param.put("deviceIdType", DeviceUtils.getDeviceIdType());
            // The guest id is sent only when the info manager has one.
            String guestId = GomeInfoManger.getInstance(mContext).getGuestId();
            if (guestId != null) {
                param.put("guestId", guestId);
            }
            param.put("deviceType", "Android");
            param.put("pushToken", MainApplication.getInstance().pushToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toString());
        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        RequestManger.getInstance(mContext).doHttpRequest(httpService.login(body), new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Retrofit gives no body for non-2xx replies, so those count as a failed login
                // here.
                if (response.body() == null) {
                    fail();
                    return;
                }

                try {
                    // The Gson tree is re-serialized and parsed with org.json so that optInt can
                    // default missing fields; a missing or non-numeric "code" reads as 0 and leads
                    // to fail.
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    if (jsonObject.optInt("code") == 200) {
                        MainApplication.getInstance().loginBean.loginSuccess(mContext, loginResult);

                        // Runs only after loginSuccess, so user info is requested once the session
                        // is recorded; its first argument is null.
                        new GetUserInfoPresenter(null, mContext).getData();

                        // 新用户登录时统计注册数
                        if (jsonObject.optInt("isNewUser", 0) == 1) {
                            MobclickAgent.onEvent(mContext, "User_registration_number");
                        }

                    } else {
                        fail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fail();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                fail();
            }
        });

    }

    /**
     * Every failure path ends here: a null body, a non-200 code, a parse error or a transport
     * failure. So event 2002 is posted once per failed request.
     */
    void fail() {
        MainApplication.getInstance().loginBean.loginFail(mContext);
        if (isAutoLogin) {
            MainApplication.getInstance().loginBean.setLoginStatus(3);
        }

        EventBean bean = new EventBean();
        bean.setEventId(2002);
        EventBus.getDefault().post(bean);
    }

}
