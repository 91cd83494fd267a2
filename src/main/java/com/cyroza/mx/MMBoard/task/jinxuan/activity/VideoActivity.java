/*
 * Shows a video detail page: it plays the video, lists the linked shops and products with their
 * prices, and shows reward badges for watching, taking a survey and sharing. initData reads the
 * launch Intent and fires presenter requests, and the presenter answers through the CallBackView
 * methods, where showData sends each response by its integer tag to a parser. The parsers fill the
 * shared fields, such as videoBean, items, video_url, questionId and the rebate values, which the
 * click handlers and the player callback read later. Most actions first branch on the login status
 * and either open the login screen, ask the presenter for a guest count, or act at once. On exit
 * the page may return result 6666 so the caller can refresh.
 */
package com.cyroza.mx.MMBoard.task.jinxuan.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.tedcoder.wkvideoplayer.util.DensityUtil;
import com.android.tedcoder.wkvideoplayer.view.MediaController;
import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyroza.mx.MMBoard.MainApplication;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.util.AESUtil;
import com.cyroza.mx.MMBoard.common.util.GomeInfoManger;
import com.cyroza.mx.MMBoard.common.util.Logger;
import com.cyroza.mx.MMBoard.common.util.Utils;
import com.cyroza.mx.MMBoard.common.view.AlertIOSDialog;
import com.cyroza.mx.MMBoard.common.view.SharePopWindow;
import com.cyroza.mx.MMBoard.manger.net.CallBackView;
import com.cyroza.mx.MMBoard.task.jinxuan.adapter.VideoShopAdapter;
import com.cyroza.mx.MMBoard.task.jinxuan.bean.PriceBean;
import com.cyroza.mx.MMBoard.task.jinxuan.bean.VideoBean;
import com.cyroza.mx.MMBoard.task.jinxuan.bean.VideoItemBean;
import com.cyroza.mx.MMBoard.task.jinxuan.presenter.VideoPresenter;
import com.cyroza.mx.MMBoard.task.login.activity.LoginMainActivity;
import com.cyroza.mx.MMBoard.task.mine.bean.LoginBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：视频详情
 */

public class VideoActivity extends FragmentActivity implements View.OnClickListener, CallBackView {

    private String TAG = getClass().getSimpleName();
    private TextView titleTv;
    private ImageView gobackIv;
    private TextView leftTv;
    private TextView rightTv;

    private View earn_layout;
    private ImageView video_iv;
    private TextView diaoyan_earn_tv;
    private TextView share_earn_tv;
    private TextView video_earn_tv;
    private TextView video_title_tv;
    private TextView fanli_instruction_tv;
    private TextView video_description_tv;
    private LinearLayout wenjuan_layout;
    private LinearLayout share_layout;
    private View title_layout;
    private SuperVideoPlayer mSuperVideoPlayer;

    private ListView shopLv;
    /**
     * Backing list for the shop ListView. The adapter is built on this same list, so
     * parseVideoData clears and refills it and parsePriceData writes prices into its entries in
     * place.
     */
    private List<VideoItemBean> items = new ArrayList<>();

    private VideoShopAdapter adapter;
    /**
     * Check-mark drawable loaded in initData and set as the right compound drawable of any reward
     * badge whose flag is 1.
     */
    private Drawable drawable;
    private VideoBean videoBean;
    private String adId;
    private String paramP;
    private String paramQ;

    /**
     * AES-encrypted tracking string sent as the "s" value. It is rebuilt just before each share
     * and after each finished playback, so it always holds the most recent timestamp.
     */
    private String encryptedParams;

    private String flight_job_id;
    private String slotId;
    /**
     * Landing URL from the Intent. initData makes sure it ends in "?" or "&" so getParams_2 can append
     * "p=..." straight to it.
     */
    private String share_url;
    private String video_id;
    /**
     * Stays null until the video detail response (tag 304) arrives, and every play attempt is
     * skipped while it is null.
     */
    private String video_url;

    //奖励信息标记
    private String shareRebateBid;
    private String researchRebateBid;
    private String watchRebateBid;
    /**
     * Reward state from the rebate response (tag 301). A *GotFlg of 1 draws that badge in its
     * grey, checked state. A researchAppearFlg of 0 hides the survey entry.
     */
    private int researchAppearFlg;
    private int shareRebateGotFlg;
    private int watchRebateGotFlg;
    private int researchRebateGotFlg;
    private View load_fail_view;
    private View progressView;
    private TextView reload_view;
    /**
     * Prices keyed by skuId. The map is never cleared, so entries from earlier price responses
     * stay.
     */
    private Map<String, PriceBean> priceBeanMap = new HashMap<>();
    /**
     * Confirm dialog shown by finishActivity. Both of its buttons use this activity as listener,
     * and onClick handles R.id.btn_neg.
     */
    private AlertIOSDialog alertIOSDialog;

    /**
     * Action codes given to getGuestSharedData. parseSharedData reads the same values back as 1, 2
     * and 3.
     */
    private final int videoType = 1;
    private final int researchType = 2;
    private final int shareType = 3;

    private VideoPresenter mPresenter;
    private String questionId;
    private String guestId;

    /**
     * Set once playback finishes or the survey page returns result 1. When true, leaving the page
     * sets result 6666.
     */
    private boolean isRefresh = false;
    /**
     * True after onPlayFinish. Once set, finishActivity no longer asks the user to confirm
     * leaving.
     */
    private boolean isPlayOver = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_video);
        // The order matters: views must be found before initListener attaches listeners to them,
        // and initData comes last because its requests answer into those views.
        initView();
        initListener();
        initData();
    }

    protected void initView() {
        title_layout = findViewById(R.id.title_layout);
        earn_layout= findViewById(R.id.earn_layout);
        gobackIv = (ImageView) findViewById(R.id.leftIv);
        leftTv = (TextView) findViewById(R.id.leftTv);
        titleTv = (TextView) findViewById(R.id.titleTv);
        rightTv = (TextView) findViewById(R.id.rightTv);
        video_iv = (ImageView) findViewById(R.id.video_iv);
        share_earn_tv = (TextView) findViewById(R.id.share_earn_tv);
        diaoyan_earn_tv = (TextView) findViewById(R.id.diaoyan_earn_tv);
        video_earn_tv = (TextView) findViewById(R.id.video_earn_tv);
        video_title_tv = (TextView) findViewById(R.id.video_title_tv);
        fanli_instruction_tv = (TextView) findViewById(R.id.fanli_instruction_tv);
        video_description_tv = (TextView) findViewById(R.id.video_description_tv);
        wenjuan_layout = (LinearLayout) findViewById(R.id.wenjuan_layout);
        share_layout = (LinearLayout) findViewById(R.id.share_layout);
        mSuperVideoPlayer = (SuperVideoPlayer) findViewById(R.id.playerView);
        shopLv = (ListView) findViewById(R.id.video_shop_lv);
        gobackIv.setVisibility(View.VISIBLE);
        leftTv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        load_fail_view = findViewById(R.id.load_fail_view);
        progressView = findViewById(R.id.loading_prgbar);
        reload_view = (TextView) findViewById(R.id.reload_tv);

        // The dialog's negative button goes back to onClick as R.id.btn_neg, which finishes the
        // page. The positive button has no case in onClick.
        alertIOSDialog = new AlertIOSDialog(this).builder().setMsg(getResources().getString(R.string.toast_forgo_video)).setNegativeButton(getResources().getString(R.string.toast_btn_neg), this).setPositiveButton(
                getResources().getString(R.string.toast_btn_pos), this);
    }


    protected void initListener() {
        gobackIv.setOnClickListener(this);
        video_iv.setOnClickListener(this);
        wenjuan_layout.setOnClickListener(this);
        share_layout.setOnClickListener(this);
        fanli_instruction_tv.setOnClickListener(this);
        mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);
        shopLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(VideoActivity.this, WebActivity.class);
                // View type 0 opens the item's shopUrl and type 1 its productUrl. Any other type
                // still starts WebActivity, but with no land_url extra.
                int type = adapter.getItemViewType(position);
                switch (type) {
                    case 0:
                        MobclickAgent.onEvent(VideoActivity.this, "video_store_click");
                        intent.putExtra("land_url", items.get(position).shopUrl);
                        break;
                    case 1:
                        MobclickAgent.onEvent(VideoActivity.this, "video_product_click");
                        intent.putExtra("land_url", items.get(position).productUrl);
                        break;
                    default:
                        break;
                }
                startActivity(intent);
            }
        });

        reload_view.setOnClickListener(this);
    }

    protected void initData() {
        drawable = getResources().getDrawable(R.mipmap.select);
        // The guest id is used in place of a user id when the login status is 1, both for
        // guest-count requests and for the tracking strings.
        guestId = GomeInfoManger.getInstance(getBaseContext()).getGuestId();
        Intent intent = getIntent();
        adId = intent.getStringExtra("adId");
        paramP = intent.getStringExtra("params_p");
        paramQ = intent.getStringExtra("params_q");
        flight_job_id = intent.getStringExtra("flight_job_id");
        slotId = intent.getStringExtra("slotId");
        share_url = intent.getStringExtra("land_url");
        // The id is cut from the path before the "?": between its last "/" and its last ".", or
        // its end when no "." follows that "/". For example, "a/b/123.html" gives "123".
        if (!share_url.contains("?")) {
            share_url += "?";
        } else if (!share_url.endsWith("?")) {
            share_url += "&";
        }
        String path = share_url.substring(0, share_url.indexOf("?"));
        int start = path.lastIndexOf("/");
        int end = path.lastIndexOf(".");
        video_id = path.substring(start + 1, end > start ? end : path.length());

        // Three requests start at once. Their responses come back through showData with tags 300,
        // 304/302 (chained later) and 301, in whatever order the presenter delivers them.
        mPresenter = new VideoPresenter(this,this);
        mPresenter.getVideoData(video_id);
        mPresenter.getImpressMiddlePageData(paramQ, flight_job_id, slotId, "3", "1");
        mPresenter.getReBateTag(flight_job_id, adId, slotId);

        // The adapter shares the items list, so the parsers only need to call setData after
        // changing it.
        adapter = new VideoShopAdapter(this, items);
        shopLv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // The login status is read once per click. Status 3 always opens the login screen, with a
        // jump_from of 66, 67 or 68 depending on the control clicked.
        int status = MainApplication.getInstance().loginBean.getLoginStatus();
        switch (v.getId()) {
            case R.id.leftIv:
                finishActivity();
                break;
            case R.id.btn_neg:
                // Reached from the confirm dialog's negative button, and ends the page with the
                // same result rule that finishActivity uses.
                if (isRefresh) {
                    setResult(6666);
                }
                finish();
                break;
            case R.id.reload_tv:
                // Retries the video and rebate requests after the failure view was shown for tag
                // 300.
                load_fail_view.setVisibility(View.GONE);
                mPresenter.getVideoData(video_id);
                mPresenter.getReBateTag(flight_job_id, adId, slotId);
                break;
            case R.id.fanli_instruction_tv:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("land_url", "https://cdn.example/mm/rebate-rule.html");
                startActivity(intent);
                break;
            case R.id.wenjuan_layout:
                MobclickAgent.onEvent(this, "Aa_survey_click");
                LoginBean loginBean = MainApplication.getInstance().loginBean;
                if (loginBean != null) {
                    // For the survey, status 1 first asks for the guest count (parseSharedData
                    // then decides), status 3 goes to login, and any other status opens the survey
                    // at once. That needs questionId, which is null until the rebate response
                    // arrives.
                    if (status == 1) {
                        mPresenter.getGuestSharedData(guestId, researchType);
                    } else if (status == 3) {
                        Intent intent1 = new Intent(this, LoginMainActivity.class);
                        intent1.putExtra("jump_from", 67);
                        startActivity(intent1);
                    } else if (questionId != null) {
                        intent = new Intent(this, WebActivity.class);
                        intent.putExtra("land_url", "http://discovery.example/survey/" + questionId + ".html");
                        intent.putExtra("params_p", paramP);
                        intent.putExtra("params_q", paramQ);
                        intent.putExtra("adId", adId);
                        intent.putExtra("jump_from", 1);
                        // Request code 1. onActivityResult ignores the request code and reacts
                        // only to result code 1.
                        startActivityForResult(intent, 1);
                    }
                }
                break;
            case R.id.share_layout:
                MobclickAgent.onEvent(this, "Aa_share_click");
                // For sharing, status 3 goes to login and status 1 asks for the guest count. Any
                // other status builds the tracking string from the logged-in user id and shows the
                // share window.
                long timestamp = System.currentTimeMillis();
                if (status == 3) {
                    Intent intent2 = new Intent(this, LoginMainActivity.class);
                    intent2.putExtra("jump_from", 68);
                    startActivity(intent2);
                } else if (status == 1) {
                    mPresenter.getGuestSharedData(guestId, shareType);
                } else {
                    String userId = MainApplication.getInstance().loginBean.getLoginResult().userId;
                    // Layout: "uniqueId=<userId>_<adId>_<ts>&shareId=<md5 of ts followed by
                    // userId>&shareTime=<ts>", all using the same millisecond timestamp. If
                    // encryption throws, encryptedParams keeps its previous value, which is null
                    // the first time.
                    String temp = "uniqueId=" + userId+"_"+adId+"_"+timestamp + "&shareId=" + Utils.strToMd5(timestamp+userId) + "&shareTime=" + timestamp;
                    try {
                        encryptedParams = AESUtil.encrypt(temp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showSharePopWindow();
                }
                break;
            case R.id.video_iv:
                // For the play button, status 3 goes to login and status 2 plays at once. Any
                // other status, including 1, asks for the guest count first, and parseSharedData
                // plays only if the count is under 3.
                if (status == 3) {
                    Intent intent3 = new Intent(this, LoginMainActivity.class);
                    intent3.putExtra("jump_from", 66);
                    startActivity(intent3);
                } else if (status == 2) {
                    // Play starts only when the player is idle and the detail response has
                    // supplied video_url. The cover image is hidden, the player shown with its
                    // controller kept visible, and playback begins at position 0.
                    if (!mSuperVideoPlayer.playStatus() &&video_url!=null) {
                        video_iv.setVisibility(View.GONE);
                        mSuperVideoPlayer.setVisibility(View.VISIBLE);
                        mSuperVideoPlayer.setAutoHideController(false);
                        Uri uri = Uri.parse(video_url);
                        mSuperVideoPlayer.loadAndPlay(uri, 0);
                    }
                } else {
                    mPresenter.getGuestSharedData(guestId, videoType);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 输出分享框
     */
    private SharePopWindow mSharePopWindow;

    /**
     * The window is built again on each call, so its Bundle holds the values getParams_2
     * returns at that moment. Nothing is shown before the video data has arrived.
     */
    private void showSharePopWindow() {
        if (videoBean == null) {
            return;
        }
        mSharePopWindow = new SharePopWindow(this,
                getParams_2());
        // Dims the whole window to 60% while the popup is open. The dismiss listener restores full
        // opacity.
        setPopupWindowBG(0.6f);
        mSharePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setPopupWindowBG(1.0f);
            }
        });
        mSharePopWindow.showPopupWindow(share_layout);
    }

    /**
     * Changes the activity window's alpha attribute. Values run from 0 (transparent) to 1
     * (opaque).
     */
    private void setPopupWindowBG(float alpha) {
        WindowManager.LayoutParams lp = getWindow()
                .getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Builds the share data. It needs videoBean, which exists only after parseVideoData has run.
     * An empty description is replaced by the default share text.
     */
    private Bundle getParams_2() {
        Bundle params = new Bundle();
        params.putString("title", videoBean.getTitle());
        String shareContent = videoBean.getDescription();
        if (Utils.isEmpty(shareContent))
            shareContent = getString(R.string.share_default_tip);
        params.putString("content",shareContent);
        params.putString("iconNet", videoBean.getImage());
        // share_url already ends in "?" or "&", so "p=" follows straight on. For example, "x/1.html?"
        // becomes "x/1.html?p=<p>&q=<q>&s=<encrypted>".
        params.putString("url", share_url + "p=" + paramP + "&q=" + paramQ+ "&s=" + encryptedParams);
        params.putString(
                "msgInfo",
                "nnn");
        params.putString("impression_url",System.getProperty("mmboard.server", "http://share.example") + "/discoveryShare?" +"p=" + paramP + "&q=" + paramQ+ "&s=" + encryptedParams);
        params.putString("rebate", shareRebateBid);
        return params;
    }

    @Override
    public void showLoading(Object tag) {
        // Only the video data request (tag 300) shows the spinner, but hideLoading hides it for
        // any tag.
        switch ((int) tag) {
            case 300:
                progressView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void hideLoading(Object tag) {
        progressView.setVisibility(View.GONE);
    }


    @Override
    public void showData(JSONObject data, Object tag) {
        // Dispatches by request tag: 300 video data, 301 rebate info, 302 prices, 304 video
        // detail. Any other tag is passed as an action type to parseSharedData, which acts on 1, 2
        // and 3.
        int type = (int) tag;
        switch (type) {
            case 300:
                parseVideoData(data);
                break;
            case 301:
                parseRebateData(data);
                break;
            case 302:
                parsePriceData(data);
                break;
            case 304:
                parseVideoDetailData(data);
                break;
            default:
                parseSharedData(data,type);
                break;
        }
    }

    @Override
    public void showFailureMessage(String msg, Object tag) {
        // Only a failed video data request shows the retry view. Other failures change nothing on
        // screen.
        switch ((int) tag) {
            case 300:
                load_fail_view.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    //解析数据
    private void parseVideoData(JSONObject data) {
        if (data != null) {
            // Collects "productId-skuId" pairs joined by commas for the price request. For
            // example, items (p1,s1) and (p2,s2) give "p1-s1,p2-s2", and an empty array gives "".
            StringBuffer buffer = new StringBuffer();
            String title = data.optString("title");
            String description = data.optString("description");
            String image = data.optString("image");
            String cardTitle = data.optString("cardTitle");
            String cardImage = data.optString("cardImage");
            String cardDescription = data.optString("cardDescription");
            String shopId = data.optString("shopId");
            String videoId = data.optString("videoId");
            String platformUserId = data.optString("platformUserId");
            String platformNickname = data.optString("platformNickname");
            String platformAvatar = data.optString("platformAvatar");

            videoBean = new VideoBean();
            // Earlier items are dropped so that a reload does not duplicate rows.
            items.clear();
            JSONArray array = data.optJSONArray("webpageItems");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                VideoItemBean videoItemBean = VideoItemBean.newInstanceWithStr(object);
                items.add(videoItemBean);
                buffer.append(videoItemBean.productId).append("-").append(videoItemBean.skuId);
                if (i != array.length() - 1) {
                    buffer.append(",");
                }
            }
            videoBean.setTitle(title);
            videoBean.setDescription(description);
            videoBean.setImage(image);
            videoBean.setCardTitle(cardTitle);
            videoBean.setCardImage(cardImage);
            videoBean.setCardDescription(cardDescription);
            videoBean.setShopId(shopId);
            videoBean.setVideoId(videoId);
            videoBean.setPlatformUserId(platformUserId);
            videoBean.setPlatformNickname(platformNickname);
            videoBean.setPlatformAvatar(platformAvatar);
            // The views are filled before the detail and price requests go out, and those requests
            // use the videoId and the sku list collected just above.
            setView();
            mPresenter.getVideoDetailData(videoId);//视频详情接口
            mPresenter.getPricesData(buffer.toString(), null);//价格接口
            adapter.setData(items);
        }
    }

    public void setView() {
        // Glide is not given a destroyed activity, which can happen when a response arrives after
        // the page has closed.
        if (!isDestroyed()) {
            Glide.with(this).load(videoBean.getImage()).into(video_iv);
            Glide.with(this).load(videoBean.getCardImage()).diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        video_title_tv.setText(videoBean.getTitle());
        video_description_tv.setText(videoBean.getDescription());
    }

    private void parseRebateData(JSONObject data) {
        // Reads every reward field from the "rebatePrice" object, using optString and optInt,
        // which give "" or 0 for missing keys.
        JSONObject rebateObj = data.optJSONObject("rebatePrice");
        shareRebateBid = rebateObj.optString("shareRebateBidY");
        researchRebateBid = rebateObj.optString("researchRebateBidY");
        watchRebateBid = rebateObj.optString("watchRebateBidY");
        researchAppearFlg = rebateObj.optInt("researchAppearFlg");
        shareRebateGotFlg = rebateObj.optInt("shareRebateGotFlg");
        watchRebateGotFlg = rebateObj.optInt("watchRebateGotFlg");
        researchRebateGotFlg = rebateObj.optInt("researchRebateGotFlg");
        questionId = rebateObj.optString("questionId");

        if (researchAppearFlg == 0) {
            wenjuan_layout.setVisibility(View.GONE);
        }

        // All three badges are made visible first, and each block below then hides its badge again
        // when there is no bid and the flag is not 1.
        share_earn_tv.setVisibility(View.VISIBLE);
        diaoyan_earn_tv.setVisibility(View.VISIBLE);
        video_earn_tv.setVisibility(View.VISIBLE);

        // With the flag at 1 the badge shows the check mark, grey text and the "got" background,
        // and the amount is formatted as an empty string.
        if (shareRebateGotFlg == 1) {
            share_earn_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            share_earn_tv.setTextColor(getResources().getColor(R.color.color_ff979797));
            share_earn_tv.setBackgroundResource(R.drawable.share_earn_got_round_bg);
            share_earn_tv.setText(String.format(getResources().getString(R.string.share_earn), ""));
        } else {
            share_earn_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if (Utils.notEmpty(shareRebateBid)) {
                share_earn_tv.setTextColor(getResources().getColor(R.color.color_fff18e0f));
                share_earn_tv.setBackgroundResource(R.drawable.share_earn_round_bg);
                String s = String.format(getResources().getString(R.string.share_earn), shareRebateBid);
                SpannableString sps = new SpannableString(s);
                // Bolds from character 3 to the end of the formatted text. For a 9-character
                // result, characters 3 to 8 are bold, and a result shorter than 3 characters would
                // make setSpan throw.
                sps.setSpan(new StyleSpan(Typeface.BOLD), 3, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                share_earn_tv.setText(sps);
            } else {
                share_earn_tv.setVisibility(View.GONE);
            }
        }
        if (researchRebateGotFlg == 1) {
            diaoyan_earn_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            diaoyan_earn_tv.setTextColor(getResources().getColor(R.color.color_ff979797));
            diaoyan_earn_tv.setBackgroundResource(R.drawable.diaoyan_earn_got_round_bg);
            diaoyan_earn_tv.setText(String.format(getResources().getString(R.string.diaoyan_earn), ""));
        } else {
            diaoyan_earn_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if (Utils.notEmpty(researchRebateBid)) {
                diaoyan_earn_tv.setTextColor(getResources().getColor(R.color.color_ff7569e7));
                diaoyan_earn_tv.setBackgroundResource(R.drawable.diaoyan_earn_round_bg);
                String s = String.format(getResources().getString(R.string.diaoyan_earn), researchRebateBid);
                SpannableString sps = new SpannableString(s);
                sps.setSpan(new StyleSpan(Typeface.BOLD), 3, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                diaoyan_earn_tv.setText(sps);
            } else {
                diaoyan_earn_tv.setVisibility(View.GONE);
            }
        }
        if (watchRebateGotFlg == 1) {
            video_earn_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            video_earn_tv.setTextColor(getResources().getColor(R.color.color_ff979797));
            video_earn_tv.setBackgroundResource(R.drawable.video_earn_got_round_bg);
            video_earn_tv.setText(String.format(getResources().getString(R.string.video_earn), ""));
        } else {
            video_earn_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if (Utils.notEmpty(watchRebateBid)) {
                video_earn_tv.setTextColor(getResources().getColor(R.color.color_fffc4f4f));
                video_earn_tv.setBackgroundResource(R.drawable.video_earn_round_bg);
                String s = String.format(getResources().getString(R.string.video_earn), watchRebateBid);
                SpannableString sps = new SpannableString(s);
                sps.setSpan(new StyleSpan(Typeface.BOLD), 3, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                video_earn_tv.setText(sps);
            } else {
                video_earn_tv.setVisibility(View.GONE);
            }
        }
        // The rule link is hidden only when none of the three bids has a value.
        if (!Utils.notEmpty(shareRebateBid) && !Utils.notEmpty(researchRebateBid) && !Utils.notEmpty(watchRebateBid)) {
            fanli_instruction_tv.setVisibility(View.GONE);
        }
    }

        @Override
    protected void onRestart() {
        super.onRestart();
        Logger.i(TAG, "onRestart");
    }

    //加载视频播放回调接口对象。
    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
        @Override
        public void onCloseVideo() {
            // The player is closed and hidden, and the page returns to portrait if it was in
            // landscape.
            mSuperVideoPlayer.close();
            mSuperVideoPlayer.setVisibility(View.GONE);
            resetPageToPortrait();
        }

        @Override
        public void onSwitchPageType() {
            // Toggles between landscape with the EXPAND controller and portrait with SHRINK.
            // onConfigurationChanged then resizes the player.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mSuperVideoPlayer.setPageType(MediaController.PageType.EXPAND);
            }

        }

        @Override
        public void onPlayFinish(int code) {//视频播放结束结束回调
            Log.i(TAG, "play completed");
            // Both flags are set even when code is -1, so finishActivity stops asking for
            // confirmation and the caller will refresh.
            isPlayOver = true;
            isRefresh = true;
            video_iv.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.setVisibility(View.GONE);
            // A code of -1 skips the completion report. Any other code encrypts a fresh tracking
            // string and reports it.
            if (code != -1) {
                long timestamp = System.currentTimeMillis();
                int status = MainApplication.getInstance().loginBean.getLoginStatus();
                String temp;
                // Status 1 builds the string from guestId, and every other status uses the
                // logged-in user id, in the same layout as the share string.
                if (status == 1) {
                    temp = "uniqueId=" + guestId+"_"+adId+"_"+timestamp + "&shareId=" + Utils.strToMd5(timestamp+guestId) + "&shareTime=" + timestamp;

                }else {
                    String userId = MainApplication.getInstance().loginBean.getLoginResult().userId;
                    temp = "uniqueId=" + userId+"_"+adId+"_"+timestamp + "&shareId=" + Utils.strToMd5(timestamp+userId) + "&shareTime=" + timestamp;

                }
                try {
                    encryptedParams = AESUtil.encrypt(temp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mPresenter.getVideoCompleteData(paramP,paramQ, encryptedParams);
            }
        }
    };


    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        //日志统计,友盟页面统计
        MobclickAgent.onPageStart("Aa_time"); //统计页面
        MobclickAgent.onResume(this);
        Logger.i(TAG, "onResume");

        // Resumes a paused video when the page comes back. onPause and onStop pause it with
        // pausePlay(false).
        if (!mSuperVideoPlayer.playStatus()) {
            mSuperVideoPlayer.goOnPlay();
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.i(TAG, "onSaveInstanceState");
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        //日志统计,友盟页面统计
        MobclickAgent.onPageEnd("Aa_time"); // onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
        Logger.i(TAG, "onPause");
        mSuperVideoPlayer.pausePlay(false);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        super.onStop();
        Logger.i(TAG, "onStop");
        mSuperVideoPlayer.pausePlay(false);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.i(TAG, "onDestroy");
    }

    private void parsePriceData(JSONObject data) {
        // Each price entry is stored under its skuId, and then every item is given the price for
        // its own sku.
        JSONArray jsonArray = data.optJSONArray("data");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                PriceBean bean = PriceBean.newInstanceWithStr(object);
                priceBeanMap.put(bean.skuId, bean);
            }
            for (int i = 0; i < items.size(); i++) {
                VideoItemBean bean = items.get(i);
                String skuId = bean.skuId;
                // An item whose skuId has no entry in priceBeanMap keeps its current price.
                PriceBean priceBean = priceBeanMap.get(skuId);
                if (priceBean != null) {
                    items.get(i).price = priceBean.price;
                }
            }
            adapter.setData(items);
        }
    }

    private void parseSharedData(JSONObject data, int type) {
        // A guest count of 3 or more sends the user to login with the jump_from matching the
        // action (66 video, 67 survey, 68 share). Below 3, the action goes ahead as a guest.
        int sharedNum = data.optInt("sharedNum");
        if (sharedNum >= 3) {
            Intent intent = new Intent(this, LoginMainActivity.class);
            switch (type) {
                case 1:
                    intent.putExtra("jump_from", 66);
                    break;
                case 2:
                    intent.putExtra("jump_from", 67);
                    break;
                case 3:
                    intent.putExtra("jump_from", 68);
                    break;
                default:
                    break;
            }
            startActivity(intent);
        } else {
            switch (type) {
                case 1:
                    // Uses the same play condition and steps as the play-button branch in onClick.
                    if (!mSuperVideoPlayer.playStatus() &&video_url!=null) {
                        video_iv.setVisibility(View.GONE);
                        mSuperVideoPlayer.setVisibility(View.VISIBLE);
                        mSuperVideoPlayer.setAutoHideController(false);
                        Uri uri = Uri.parse(video_url);
                        mSuperVideoPlayer.loadAndPlay(uri, 0);
                    }
                    break;
                case 2:
                    if (questionId != null) {
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("land_url", "http://discovery.example/survey/" + questionId + ".html");
                        intent.putExtra("params_p", paramP);
                        intent.putExtra("params_q", paramQ);
                        intent.putExtra("adId", adId);
                        intent.putExtra("jump_from", 1);
                        startActivityForResult(intent, 1);
                    }
                    break;
                case 3:
                    // The guest form of the share tracking string, keyed by guestId instead of a
                    // user id.
                    long timestamp = System.currentTimeMillis();
                    String temp = "uniqueId=" + guestId+"_"+adId+"_"+timestamp + "&shareId=" + Utils.strToMd5(timestamp+guestId) + "&shareTime=" + timestamp;
                    try {
                        encryptedParams = AESUtil.encrypt(temp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showSharePopWindow();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Layout params cannot be set before the player view has been found.
        if (mSuperVideoPlayer == null) {
            return;
        }
        // In landscape the window goes full screen and the player is sized to the full display
        // width and height in pixels.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            getWindow().getDecorView().invalidate();

            float width = DensityUtil.getWidthInPx(this);
            float height = DensityUtil.getHeightInPx(this);

            mSuperVideoPlayer.getLayoutParams().height = (int) height;
            mSuperVideoPlayer.getLayoutParams().width = (int) width;

        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // Clears the full-screen flag so the status bar comes back in portrait.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            float width = DensityUtil.getWidthInPx(this);
            // In portrait the player keeps the full width and a fixed height of 210 dp, converted
            // to pixels.
            float height = DensityUtil.dip2px(this, 210.f);


            mSuperVideoPlayer.getLayoutParams().height = (int) (height);
            mSuperVideoPlayer.getLayoutParams().width = (int) (width);

        }

    }

    private void resetPageToPortrait() {
        // Does nothing unless landscape was requested, so calling it while in portrait is
        // harmless.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
        }
    }
    private void parseVideoDetailData(JSONObject data) {
        // Only the first entry of "videos" is used, and its "address" becomes the play URL. A
        // missing array leaves video_url unchanged.
        JSONArray videoArray = data.optJSONArray("videos");
        if (videoArray!=null) {
            JSONObject videoObj = videoArray.optJSONObject(0);
            video_url = videoObj.optString("address");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from the survey page reloads the reward badges and marks the page for
        // refresh.
        if (resultCode == 1) {
            isRefresh = true;
            mPresenter.getReBateTag(flight_job_id, adId, slotId);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKey;
        // Back goes through the same confirm check as the title's back arrow, and the key is
        // always reported as handled.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finishActivity();
            isKey = true;
        } else {
            isKey = super.onKeyDown(keyCode, event);
        }
        return isKey;
    }

    void finishActivity() {
        // Leaving is confirmed only while a watch reward is offered (non-empty bid, flag 0) and
        // the video has not finished. Otherwise the page closes, returning 6666 when isRefresh is
        // set.
        if (Utils.notEmpty(watchRebateBid) && watchRebateGotFlg == 0 && !isPlayOver) {
            alertIOSDialog.show();
        } else {
            if (isRefresh) {
                setResult(6666);
            }
            finish();
        }
    }

}
