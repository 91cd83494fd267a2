/*
 * Exposes methods to JavaScript in a DWebView through @JavascriptInterface, so the page can open
 * invest and share flows, read identity strings and close or switch pages. Most flows branch on
 * the login status held in MainApplication's shared LoginBean. Status 3 is sent to the login
 * screen, status 1 first asks the server for a shared count through getRebateCount, and other
 * statuses go straight on. openShare stores the page's JSON in object and computes the encrypted s
 * value. showSharePopWindow then builds the share Bundle from both through getParams, so both must
 * be set before the popup opens.
 */
package com.cyroza.mx.MMBoard.dsbridege;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.PopupWindow;

import com.cyroza.mx.MMBoard.MainApplication;
import com.cyroza.mx.MMBoard.common.bean.EventBean;
import com.cyroza.mx.MMBoard.common.util.AESUtil;
import com.cyroza.mx.MMBoard.common.util.GomeInfoManger;
import com.cyroza.mx.MMBoard.common.util.Utils;
import com.cyroza.mx.MMBoard.common.view.ShareLayout;
import com.cyroza.mx.MMBoard.common.view.SharePopWindow;
import com.cyroza.mx.MMBoard.manger.net.HttpService;
import com.cyroza.mx.MMBoard.manger.net.RequestManger;
import com.cyroza.mx.MMBoard.task.jinxuan.activity.WebActivity;
import com.cyroza.mx.MMBoard.task.login.activity.LoginMainActivity;
import com.cyroza.mx.MMBoard.task.mine.bean.LoginBean;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import wendu.dsbridge.DWebView;

public class JsApi {
    private Activity activity;
    private DWebView view;
    private String adId;
    private String wenjuan_url;
    private int requestCode;
    private SharePopWindow mSharePopWindow;
    /**
     * s is written by openShare and getRebateCount and read by getParams; p and q come from the
     * constructor.
     */
    private String s, p, q;
    /**
     * Set by openShare; until then getParams returns null.
     */
    private JSONObject object;

    public JsApi(Activity activity, String adId, DWebView view, int requestCode, String p, String q) {
        this.activity = activity;
        this.adId = adId;
        this.view = view;
        this.requestCode = requestCode;
        this.p = p;
        this.q = q;
    }


    @JavascriptInterface
    public void openInvestPage(Object msg) {
        // The page must pass a string. It is kept in a field so getRebateCount can open it after
        // its network reply arrives.
        wenjuan_url = (String) msg;
        LoginBean loginBean = MainApplication.getInstance().loginBean;
        // Without login state the call is ignored.
        if (loginBean == null) return;

        int status = loginBean.getLoginStatus();
        if (status == 1) {
            // Type 0 selects the invest branch in getRebateCount.
            getRebateCount(0);
        } else if (status == 3) {
            Intent intent = new Intent(activity, LoginMainActivity.class);
            intent.putExtra("jump_from", 67);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("land_url", wenjuan_url);
            intent.putExtra("params_p", p);
            intent.putExtra("params_q", q);
            intent.putExtra("jump_from", 2);
            activity.startActivityForResult(intent, 2);
        }
    }

    /**
     * Builds uniqueId, shareId and shareTime from an id (guest id for status 1, user id
     * otherwise), adId and the current time in milliseconds, then AES-encrypts the query string.
     * Example: id g, adId a and time t give uniqueId=g_a_t&shareId=strToMd5("t"+"g")&shareTime=t.
     * Returns an empty string without login state and null if encryption throws. The local s
     * leaves the field alone, so this does not change the share URL.
     */
    @JavascriptInterface
    public String getParamS(Object msg) {
        String s = null;
        String gid, preStr;
        gid = GomeInfoManger.getInstance(activity.getBaseContext()).getGuestId();
        long time = System.currentTimeMillis();
        LoginBean loginBean = MainApplication.getInstance().loginBean;
        if (loginBean == null) return "";
        if (loginBean.getLoginStatus() == 1) {
            preStr = "uniqueId=" + gid + "_" + adId + "_" + time + "&shareId=" + Utils.strToMd5(time + gid) + "&shareTime=" + time;
        } else {
            String uid = MainApplication.getInstance().loginBean.getLoginResult().userId;
            preStr = "uniqueId=" + uid + "_" + adId + "_" + time + "&shareId=" + Utils.strToMd5(time + uid) + "&shareTime=" + time;
        }
        try {
            s = AESUtil.encrypt(preStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    @JavascriptInterface
    public String getToken(Object msg) {
        return Utils.createToken(activity);
    }

    @JavascriptInterface
    public void closePage(Object msg) {
        // Both closePage and investSuccess return requestCode itself as the result code, so the
        // opener must compare against that same value.
        activity.setResult(requestCode);
        activity.finish();
    }

    @JavascriptInterface
    public void investSuccess(Object msg) {
        activity.setResult(requestCode);
        activity.finish();
    }

    @JavascriptInterface
    public void openShare(Object msg) {
        // The page must pass a JSON object; it is kept for getParams.
        object = (JSONObject) msg;
        String preStr;
        int from = activity.getIntent().getIntExtra("jump_from", 0);
        long time = System.currentTimeMillis();
        LoginBean loginBean = MainApplication.getInstance().loginBean;
        int status = loginBean.getLoginStatus();
        // Status 3, or status 1 when this page was opened with jump_from 222, goes to login, and
        // the original jump_from is passed on as type.
        if (status == 3 || (status == 1 && from == 222)) {
            Intent intent = new Intent(activity, LoginMainActivity.class);
            intent.putExtra("jump_from", 68);
            intent.putExtra("type", from);
            activity.startActivity(intent);
        } else {
            if (status == 1) {
                // For status 1 the s value and the popup wait for the getRebateCount reply.
                getRebateCount(1);
            } else {
                String uid = MainApplication.getInstance().loginBean.getLoginResult().userId;
                // Same format as getParamS but using the user id; here the result goes into the
                // field s, which getParams appends to the share URL.
                preStr = "uniqueId=" + uid + "_" + adId + "_" + time + "&shareId=" + Utils.strToMd5(time + uid) + "&shareTime=" + time;
                try {
                    s = AESUtil.encrypt(preStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Interface calls can arrive off the UI thread, so the popup is posted to it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSharePopWindow();
                    }
                });
            }

        }
    }


    /**
     * Fetches the shared count for the guest id and branches on type. For type 1 (share), a count
     * of 3 or more sends the user to login; otherwise s is computed from the guest id and the
     * popup opens. For type 0 (invest), only a count above 3 sends the user to login; otherwise
     * WebActivity opens with wenjuan_url. For example, sharedNum 3 blocks a share but still allows
     * invest.
     */
    private void getRebateCount(final int type) {
        final String gid = GomeInfoManger.getInstance(activity.getBaseContext()).getGuestId();
        HttpService httpService = RequestManger.getInstance(activity.getBaseContext()).getHttpService();
        Call<JsonObject> call = httpService.getGuestSharedData(GomeInfoManger.getInstance(activity.getBaseContext()).getGuestId());
        RequestManger.getInstance(activity.getBaseContext()).doHttpRequest(call, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                    String result = response.body().toString();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject data = jsonObject.optJSONObject("data");
                        // A missing sharedNum reads as 0. A reply without a data object throws
                        // here, the exception is caught below, and nothing opens.
                        int num = data.optInt("sharedNum");
                        if (type == 1) {
                            if (num >= 3) {
                                Intent intent = new Intent(activity, LoginMainActivity.class);
                                intent.putExtra("jump_from", 68);
                                activity.startActivity(intent);
                            } else {
                                String preStr;
                                long time = System.currentTimeMillis();
                                preStr = "uniqueId=" + gid + "_" + adId + "_" + time + "&shareId=" + Utils.strToMd5(time + gid) + "&shareTime=" + time;
                                try {
                                    s = AESUtil.encrypt(preStr);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                showSharePopWindow();
                            }
                        } else {
                            if (num > 3) {
                                Intent intent = new Intent(activity, LoginMainActivity.class);
                                intent.putExtra("jump_from", 67);
                                activity.startActivity(intent);
                            } else {
                                Intent intent = new Intent(activity, WebActivity.class);
                                intent.putExtra("land_url", wenjuan_url);
                                intent.putExtra("params_p", p);
                                intent.putExtra("params_q", q);
                                intent.putExtra("jump_from", 2);
                                activity.startActivityForResult(intent, 2);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Replaces any earlier popup so only one is shown, dims the activity to 0.6 alpha, and
     * restores full alpha whenever the popup closes.
     */
    private void showSharePopWindow() {
        if (mSharePopWindow != null) {
            mSharePopWindow.dismiss();
        }
        mSharePopWindow = new SharePopWindow(activity, getParams());//分享layout
        setPopupWindowBG(0.6f);
        mSharePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setPopupWindowBG(1f);
            }
        });
        // A new instance is not yet showing, so the toggle in showPopupWindow shows it anchored to
        // the web view.
        mSharePopWindow.showPopupWindow(view);
    }

    private void setPopupWindowBG(final float bg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The alpha applies to the whole activity window, which produces the dimmed
                // backdrop behind the popup.
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = bg;
                activity.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Maps the page JSON onto ShareLayout keys, with missing keys read as empty strings. The local
     * p and q come from the JSON and hide the constructor's fields. For example shareUrl u, p 1, q
     * 2 and s x give u?p=1&q=2&s=x, and the impression URL carries the same p, q and s.
     */
    private Bundle getParams() {
        Bundle params = null;
        if (object == null) return null;

        String titleStr = object.optString("title");
        String shareUrl = object.optString("shareUrl");
        String p = object.optString("p");
        String q = object.optString("q");
        String des = object.optString("desc");
        String imageUrl = object.optString("imageUrl");
        String money = object.optString("rebateMoney");

        params = new Bundle();
        params.putString(ShareLayout.PARAMS_TITLE, titleStr);
        // A blank description falls back to a fixed default text.
        if (Utils.isEmpty(des)) des = "来自美媒榜的分享";
        params.putString(ShareLayout.PARAMS_CONTENT, des);
        params.putString(ShareLayout.PARAMS_ICON_NET, imageUrl);
        params.putString(ShareLayout.PARAMS_URL, shareUrl + "?p=" + p + "&q=" + q + "&s=" + s);
        params.putString(ShareLayout.PARAMS_MSG_SHARE_INFO, "nnn");
        params.putString(ShareLayout.PARAMS_IMPRESSION_URL, System.getProperty("mmboard.server", "http://shareserver.example") + "/discoveryShare?p=" + p + "&q=" + q + "&s=" + s);
        // A non-empty rebateMoney makes SharePopWindow use its rebate layout.
        params.putString(ShareLayout.PARAMS_REBATE_TAG, money);
        return params;
    }

    /**
     * Only status 2 yields a user id; every other case returns an empty string.
     */
    @JavascriptInterface
    public String getUID(Object msg) {
        LoginBean loginBean = MainApplication.getInstance().loginBean;
        if (loginBean == null) return "";
        int status = loginBean.getLoginStatus();
        if (status == 2) {
            return loginBean.getLoginResult().userId;
        } else if (status == 1) {
            return "";
        } else if (status == 3) {
            return "";
        }
        return "";
    }

    /**
     * The reverse of getUID: only status 1 yields the guest id.
     */
    @JavascriptInterface
    public String getGID(Object msg) {
        LoginBean loginBean = MainApplication.getInstance().loginBean;
        if (loginBean == null) return "";
        int status = loginBean.getLoginStatus();
        if (status == 2) {
            return "";
        } else if (status == 1) {
            return GomeInfoManger.getInstance(activity.getBaseContext()).getGuestId();
        } else if (status == 3) {
            return "";
        }
        return "";
    }


    /**
     * Opens whatever string the page passes in WebActivity with jump_from 0, without asking for a
     * result.
     */
    @JavascriptInterface
    public void openNewPage(Object msg) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("land_url", (String) msg);
        intent.putExtra("jump_from", 0);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void openMainPage(Object msg) {
        MobclickAgent.onEvent(activity, "unique-task-todo_click");
        EventBean eventBean = new EventBean();
        eventBean.setEventId(200);
        // Posted before finish so the event goes out while this activity is still alive.
        EventBus.getDefault().post(eventBean);
        activity.finish();
    }
}
