/*
 * Shows two share icons and, when one is tapped, posts the share URL from the caller's Bundle to a
 * short-link endpoint, then starts WXEntryActivity with that Bundle plus a share type. setParams
 * must be called before any tap, because onClick reads the url entry from mParams straight away.
 * The OkHttp callback writes the returned text back into the same Bundle under the url key. It
 * launches the share whether the request succeeds, fails or returns no body, so the unshortened
 * URL is shared when shortening does not work. The AfterClickListener fires right after the
 * request is queued and does not wait for the reply.
 */
package com.cyroza.mx.MMBoard.common.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.wxapi.WXEntryActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ShareLayout extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    private ImageView hy_Iv, pyq_Iv;
    /**
     * Stored by reference through setParams, so the short link and share type written later land
     * in the caller's own Bundle too.
     */
    private Bundle mParams;
    private AfterClickListener mListener;
    private LoadingDialog mLoading;
    private String shareUrl;

    /**
     * Keys of the Bundle given to setParams; every entry is forwarded as an extra to
     * WXEntryActivity.
     */
    public static final String PARAMS_CONTENT = "content";
    public static final String PARAMS_TITLE = "title";
    public static final String PARAMS_ICON_LOCAL = "iconLocal";
    public static final String PARAMS_ICON_NET = "iconNet";
    public static final String PARAMS_MSG_SHARE_INFO = "msgInfo";
    public static final String PARAMS_URL = "url";
    public static final String PARAMS_IMPRESSION_URL = "impression_url";
    public static final String PARAMS_REBATE_TAG = "rebate";

    public static final String PARAMS_ISCOMEFROMSELF = "isComeFromSelf";
    public static final String PARAMS_WX_SHARE_TYPE = "wx_share_type";

    /**
     * Called once per tap after the short-link request has been queued, without waiting for its
     * reply.
     */
    public interface AfterClickListener {
        void afterClick();
    }


    /**
     * Inflates ui_share_layout into this view, which must contain the two icon ids looked up in
     * initView, then attaches this class as their click handler.
     */
    public ShareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.ui_share_layout, this);
        initView();
        initListener();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        hy_Iv = (ImageView) findViewById(R.id.share_wxhy_iv);
        pyq_Iv = (ImageView) findViewById(R.id.share_wxpyq_iv);
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        hy_Iv.setOnClickListener(this);
        pyq_Iv.setOnClickListener(this);
    }

    public void setParams(Bundle params) {
        this.mParams = params;
    }

    public void setListner(AfterClickListener listner) {
        this.mListener = listner;
    }


    @Override
    public void onClick(View v) {
        // Read afresh on every tap; after a successful shortening this entry already holds the
        // short link, since onResponse overwrites it.
        shareUrl = mParams.getString("url");
        switch (v.getId()) {
            case R.id.share_wxhy_iv:
                MobclickAgent.onEvent(mContext, "share_friends_click");
                // Type 1 for hy_Iv and type 2 for pyq_Iv; share turns these into the wx_share_type
                // extra.
                createShortUrl(shareUrl, 1);
                break;
            case R.id.share_wxpyq_iv:
                MobclickAgent.onEvent(mContext, "share_DiscoverMoments_click");
                createShortUrl(shareUrl, 2);
                break;
            default:
                break;
        }

        if (mListener != null) {
            mListener.afterClick();
        }
    }


    /**
     * Maps the tap type to wx_share_type, for example type 2 stores 1 and type 1 stores 0, then
     * starts WXEntryActivity with every entry of mParams as extras. Any other type leaves
     * wx_share_type as it was.
     */
    private void share(int type) {
        Intent intent = new Intent();
        switch (type) {
            case 1:
                mParams.putInt(PARAMS_WX_SHARE_TYPE, 0);
                break;
            case 2:
                mParams.putInt(PARAMS_WX_SHARE_TYPE, 1);
                break;
            default:
                break;
        }
        intent.setClass(mContext, WXEntryActivity.class);
        intent.putExtras(mParams);
        mContext.startActivity(intent);
    }

    /**
     * Creates the loading dialog on first use and reuses it on later taps.
     */
    private void showDialog() {
        if (mLoading == null) {
            mLoading = new LoadingDialog(mContext);
        }
        mLoading.show();
    }

    private void dismissDialog() {
        if (mLoading != null) {
            mLoading.dismiss();
        }
    }


    /**
     * Sends the raw URL as the request body under a JSON media type and takes the whole response
     * text as the short link.
     */
    private void createShortUrl(String url, final int type) {
        if (url != null) {
            showDialog();
            MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json; charset=utf-8");
            RequestBody requestBody = RequestBody.create(MEDIA_TYPE_MARKDOWN, url);
            Request request = new Request.Builder()
                    .url(System.getProperty("mmboard.server", "https://shorturl.example") + "/short/get")
                    .post(requestBody)
                    .build();
            // enqueue runs the call on OkHttp's own threads, so the result comes back through the
            // callback below rather than as a return value.
            OkHttpClient httpClient = new OkHttpClient();
            Call call = httpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure still shares, using the unshortened URL left in mParams.
                    dismissDialog();
                    share(type);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    dismissDialog();
                    if (response.isSuccessful() && response.body() != null) {
                        String result = response.body().string();
                        // Must come before share, which copies mParams into the intent; the whole
                        // body text replaces the url entry.
                        mParams.putString(PARAMS_URL, result);
                        share(type);
                        Log.i("xxx", "post async response:" + result);
                    } else {
                        share(type);
                    }
                }
            });
        }
    }
}
