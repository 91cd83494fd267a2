/*
 * Shows one shop's page: a header with the shop's image, title and collection count, a list of its
 * products, and badges for the share and survey rebates. initData reads the launch extras and
 * takes the shop id from the landing URL, then asks HaoDianPresenter for shop, impression and
 * rebate data. Results come back through the CallBackView methods, and showData routes them by
 * integer tag to the parse methods. A shop response fills the header and list and then asks for
 * prices, which are merged into the same items by skuId. The share and survey clicks branch on
 * login status: guests go through a server check first, and logged-in users build an encrypted
 * share token or open the survey.
 */
package com.cyroza.mx.MMBoard.task.jinxuan.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyroza.mx.MMBoard.MainApplication;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.util.AESUtil;
import com.cyroza.mx.MMBoard.common.util.GomeInfoManger;
import com.cyroza.mx.MMBoard.common.util.Utils;
import com.cyroza.mx.MMBoard.common.view.SharePopWindow;
import com.cyroza.mx.MMBoard.manger.net.CallBackView;
import com.cyroza.mx.MMBoard.task.jinxuan.adapter.HaoDianAdapter;
import com.cyroza.mx.MMBoard.task.jinxuan.bean.HaoDianBean;
import com.cyroza.mx.MMBoard.task.jinxuan.bean.HaoDianItemBean;
import com.cyroza.mx.MMBoard.task.jinxuan.bean.PriceBean;
import com.cyroza.mx.MMBoard.task.jinxuan.presenter.HaoDianPresenter;
import com.cyroza.mx.MMBoard.task.login.activity.LoginMainActivity;
import com.cyroza.mx.MMBoard.task.mine.bean.LoginBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HaoDianActivity extends FragmentActivity implements View.OnClickListener, CallBackView {
    private ImageView gobackIv;
    private TextView titleTv, rightTv, leftTv;

    private ImageView haodian_iv;

    private ListView haodian_lv;
    //列表头部布局
    private View headerView;

    /**
     * Holds the whole inflated header layout; only its inner headerView is added to the list, but
     * the header's widgets are looked up from this root.
     */
    private View headerRootView;

    private View load_fail_view;

    private View progressView;
    private TextView reload_view;

    private LinearLayout share_layout;
    private LinearLayout wenjuan_layout;

    private TextView haodian_title_tv;
    private TextView goto_shop_tv;
    private TextView collection_count_tv;
    private TextView fanli_instruction_tv;
    private TextView haodian_description_tv;
    private TextView share_earn_tv;
    private TextView diaoyan_earn_tv;
    //列表底部
    private View footView;

    private HaoDianPresenter mPresenter;

    private HaoDianAdapter adapter;

    /**
     * The list backing the adapter, shared by parseHaoDianData, which replaces its contents, and
     * parsePriceData, which fills in prices in place.
     */
    private List<HaoDianItemBean> items = new ArrayList<>();
    /**
     * Prices keyed by skuId. Entries are only added or overwritten, so prices from earlier
     * responses stay in the map.
     */
    private Map<String, PriceBean> priceBeanMap = new HashMap<>();
    //微信，朋友圈分享
    private String share_url;//H5落地页地址
    private String adId, paramP, paramQ, slotId;


    /**
     * Set when a child screen returns result 1; leaving by the back icon or back key then sets
     * result 6666 for the caller.
     */
    private boolean isRefresh = false;
    private String guestId;
    private String questionId;
    /**
     * AES-encrypted share payload built on each share click. It stays null, or keeps its previous
     * value, if encryption throws.
     */
    private String shareToken;
    private String shareRebateBid, watchRebateBid, researchRebateBid;
    private int shareRebateGotFlg, researchRebateGotFlg, researchAppearFlg, watchRebateGotFlg;
    /**
     * Check mark drawn to the right of a badge once its rebate has been collected.
     */
    private Drawable drawable;//绘制已领取复选框
    private SharePopWindow mSharePopWindow; //分享对话框
    /**
     * Null until the first shop response. Until then the shop clicks and the share popup do
     * nothing.
     */
    private HaoDianBean haoDianBean;
    private String haodian_id;
    private String flight_job_id;//航班号

    /**
     * Passed to getGuestSharedData. parseSharedData matches the returned tag against this value
     * and shareType.
     */
    private final int researchType = 2;
    private final int shareType = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first because initListener and initData use the views it finds.
        // initData runs last because it attaches the adapter and starts the requests.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_haodian);
        initView();
        initListener();
        initData();
    }

    protected void initView() {

        this.gobackIv = (ImageView) findViewById(R.id.leftIv);
        this.leftTv = (TextView) findViewById(R.id.leftTv);
        this.titleTv = (TextView) findViewById(R.id.titleTv);
        this.rightTv = (TextView) findViewById(R.id.rightTv);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent, so the header's params come from the ListView once it is added.
        headerRootView = inflater.inflate(R.layout.ui_haodian_header, null);
        headerView = headerRootView.findViewById(R.id.headerLayout);
        footView = inflater.inflate(R.layout.ui_middle_footer, null);
        haodian_iv = (ImageView) headerRootView.findViewById(R.id.haodian_iv);

        share_earn_tv = (TextView) headerRootView.findViewById(R.id.share_earn_tv);
        diaoyan_earn_tv = (TextView) headerRootView.findViewById(R.id.diaoyan_earn_tv);
        haodian_title_tv = (TextView) headerRootView.findViewById(R.id.haodian_title_tv);
        goto_shop_tv = (TextView) headerRootView.findViewById(R.id.goto_shop_tv);
        collection_count_tv = (TextView) headerRootView.findViewById(R.id.collection_count_tv);
        fanli_instruction_tv = (TextView) headerRootView.findViewById(R.id.fanli_instruction_tv);
        haodian_description_tv = (TextView) headerRootView.findViewById(R.id.haodian_description_tv);
        wenjuan_layout = (LinearLayout) findViewById(R.id.wenjuan_layout);
        share_layout = (LinearLayout) findViewById(R.id.share_layout);
        haodian_lv = (ListView) findViewById(R.id.haodian_lv);
        // The header and footer are added here, before initData calls setAdapter, so the list
        // wraps its adapter with them.
        haodian_lv.addHeaderView(headerView);
        //底部设置高度
        footView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utils.dp2px(this, 50)));

        haodian_lv.addFooterView(footView);

        gobackIv.setVisibility(View.VISIBLE);
        leftTv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);

        load_fail_view = findViewById(R.id.load_fail_view);
        progressView = findViewById(R.id.loading_prgbar);
        reload_view = (TextView) findViewById(R.id.reload_tv);
    }

    protected void initListener() {
        gobackIv.setOnClickListener(this);
        fanli_instruction_tv.setOnClickListener(this);
        goto_shop_tv.setOnClickListener(this);
        wenjuan_layout.setOnClickListener(this);
        share_layout.setOnClickListener(this);
        haodian_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter here is the header/footer wrapper, so positions count the header.
                // Header and footer rows were added without data objects and yield null, which the
                // check below skips.
                HaoDianItemBean itemBean = (HaoDianItemBean) parent.getAdapter().getItem(position);
                if (itemBean != null) {
                    MobclickAgent.onEvent(HaoDianActivity.this, "store_product_click");
                    Intent intent = new Intent(HaoDianActivity.this, WebActivity.class);
                    intent.putExtra("land_url", itemBean.productUrl);
                    startActivity(intent);
                }
            }
        });
        headerView.setOnClickListener(this);
        reload_view.setOnClickListener(this);
    }

    protected void initData() {
        drawable = getResources().getDrawable(R.mipmap.select);
        // Used in place of a user id when a guest shares.
        guestId = GomeInfoManger.getInstance(getBaseContext()).getGuestId();
        Intent intent = getIntent();
        adId = intent.getStringExtra("adId");
        paramP = intent.getStringExtra("params_p");
        paramQ = intent.getStringExtra("params_q");
        flight_job_id = intent.getStringExtra("flight_job_id");
        slotId = intent.getStringExtra("slotId");

        mPresenter = new HaoDianPresenter(this, this);

        //落地页地址
        share_url = intent.getStringExtra("land_url");
        // Trace: ".../shop/123.html" has no "?" and gets "?"; ".../123.html?a=1" has one but does
        // not end with it and gets "&"; ".../123.html?" is left unchanged.
        if (!Utils.isEmpty(share_url) && !share_url.contains("?")) {
            share_url = share_url + "?";//判断分享出去后的链接是否有？
        } else if (!Utils.isEmpty(share_url) && !share_url.endsWith("?")) {
            share_url = share_url + "&";
        }
        if (!Utils.isEmpty(share_url)) {
            // Cuts the path before the first "?". Example: ".../shop/123.html?" gives start at the
            // last "/" and end at the last ".", so the id is "123". For ".../shop/123?" any last
            // "." lies in the host before the slash, so end <= start and the id runs to the end of
            // the path, giving "123".
            String path = share_url.substring(0, share_url.indexOf("?"));
            int start = path.lastIndexOf("/");
            int end = path.lastIndexOf(".");
            //截取好店id
            haodian_id = path.substring(start + 1, end > start ? end : path.length());
        }
        // With no landing URL, haodian_id stays null and is passed on as null.
        mPresenter.getHaoDianData(haodian_id);
        mPresenter.getImpressMiddlePageData(paramQ, flight_job_id, slotId, "3", "1");
        mPresenter.getReBateTag(flight_job_id, adId, slotId);
        adapter = new HaoDianAdapter(this, items);
        haodian_lv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Read once before the switch. The share branch later reads loginBean again without a null
        // check, unlike the survey branch.
        int status = MainApplication.getInstance().loginBean.getLoginStatus();
        switch (v.getId()) {
            case R.id.leftIv:
                // Same exit handling as the back key in onKeyDown.
                if (isRefresh) {
                    setResult(6666);
                }
                finish();
                break;
            case R.id.reload_tv:
                // Hides the failure view and repeats only the shop and rebate requests; the
                // impression request from initData is not sent again.
                load_fail_view.setVisibility(View.GONE);
                mPresenter.getHaoDianData(haodian_id);
                mPresenter.getReBateTag(flight_job_id, adId, slotId);
                break;
            // The header click falls through to the "go to shop" case, so both open the shop URL.
            case R.id.headerLayout://点击头部进入店铺
            case R.id.goto_shop_tv://去逛逛
                // The event is logged even when the shop data has not arrived and the click does
                // nothing.
                MobclickAgent.onEvent(this, "store_store_click");
                if (haoDianBean == null) {
                    break;
                }

                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("land_url", haoDianBean.getShopUrl());
                startActivity(intent);
                break;
            case R.id.fanli_instruction_tv:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("land_url", "https://rebate.example/mm/rebate-rule.html");
                startActivity(intent);
                break;
            case R.id.wenjuan_layout://礼券领取_调研
                MobclickAgent.onEvent(this, "Aa_survey_click");
                LoginBean loginBean = MainApplication.getInstance().loginBean;
                if (loginBean != null) {
                    // Status 1 sends a guest request whose reply reaches parseSharedData with
                    // researchType. Status 3 opens login with jump_from 67. Any other status opens
                    // the survey directly.
                    if (status == 1) {//游客登录
                        mPresenter.getGuestSharedData(guestId, researchType);
                    } else if (status == 3) {
                        intent = new Intent(this, LoginMainActivity.class);
                        intent.putExtra("jump_from", 67);
                        startActivity(intent);
                    } else if (questionId != null) {
                        intent = new Intent(HaoDianActivity.this, WebActivity.class);
                        intent.putExtra("land_url", "http://survey.example/survey/" + questionId + ".html");
                        intent.putExtra("params_p", paramP);
                        intent.putExtra("params_q", paramQ);
                        intent.putExtra("adId", adId);
                        intent.putExtra("jump_from", 1);
                        // Request code 1. onActivityResult checks only the result code, and result
                        // 1 refreshes the rebate badges.
                        startActivityForResult(intent, 1);
                    }
                }
                break;
            case R.id.share_layout://礼券领取_分享
                MobclickAgent.onEvent(this, "Aa_share_click");
                long timestamp = System.currentTimeMillis();
                // Status 3 opens login with jump_from 68, and status 1 goes through the guest
                // check. Any other status is treated as a logged-in user whose id comes from the
                // login result.
                if (status == 3) {
                    intent = new Intent(this, LoginMainActivity.class);
                    intent.putExtra("jump_from", 68);
                    startActivity(intent);
                } else if (status == 1) {
                    mPresenter.getGuestSharedData(guestId, shareType);
                } else {
                    String userId = MainApplication.getInstance().loginBean.getLoginResult().userId;
                    // Plain text before encryption. Example: timestamp 1000, userId "u1" and adId
                    // "a" give "uniqueId=u1_a_1000&shareId=" + md5 of "1000u1" +
                    // "&shareTime=1000", because the long and the String concatenate as text.
                    String temp = "uniqueId=" + userId + "_" + adId + "_" + timestamp +
                            "&shareId=" + Utils.strToMd5(timestamp + userId) + "&shareTime=" + timestamp;
                    try {
                        shareToken = AESUtil.encrypt(temp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showSharePopWindow();
                }
                break;
        }
    }

    private void showSharePopWindow() {
        // The share token has already been built by this point, but nothing is shown until shop
        // data exists.
        if (haoDianBean == null) {
            return;
        }
        mSharePopWindow = new SharePopWindow(this,
                getParams_2());
        // Dims the activity window while the popup is open; the dismiss listener restores full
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

    private void setPopupWindowBG(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Window-level alpha, applied to the whole activity window, not to a single view.
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 微信好友分享
     */
    private Bundle getParams_2() {
        Bundle params = new Bundle();
        params.putString("title", haoDianBean.getCardTitle());
        String shareContent = haoDianBean.getCardDescription();
        // An empty card description falls back to the default share text resource.
        if (Utils.isEmpty(shareContent))
            shareContent = getString(R.string.share_default_tip);
        params.putString("content", shareContent);
        params.putString("iconNet", haoDianBean.getCardImage());
        // Example: share_url ".../123.html?" with p "P", q "Q" and token "T" gives
        // ".../123.html?p=P&q=Q&s=T". A null token appears as the text "null".
        params.putString("url", share_url + "p=" + paramP + "&q=" + paramQ + "&s=" + shareToken);
        params.putString("msgInfo", "nnn");
        // The base comes from the system property "mmboard.server" when it is set, otherwise from
        // the default given here.
        params.putString("impression_url", System.getProperty("mmboard.server", "http://share.example") + "/discoveryShare?p=" + paramP + "&q=" + paramQ + "&s=" + shareToken);
        params.putString("rebate", shareRebateBid);
        return params;
    }

    @Override
    public void showLoading(Object tag) {
        // Only tag 500, the shop request, shows the spinner. The cast throws if the tag is not an
        // Integer.
        switch ((Integer) tag) {
            case 500:
                progressView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void hideLoading(Object tag) {
        // Hides the spinner for any tag, including requests that never showed it.
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void showData(JSONObject data, Object tag) {
        // Tag 500 is shop data, 501 rebate data and 502 prices. Any other tag is taken to be a
        // guest check and handled by parseSharedData using the type value.
        int type = (int) tag;
        switch (type) {
            case 500:
                parseHaoDianData(data);
                break;
            case 501:
                parseRebateData(data);
                break;
            case 502:
                parsePriceData(data);
                break;
            default:
                parseSharedData(data, type);
                break;
        }
    }


    @Override
    public void showFailureMessage(String msg, Object tag) {
        // Only a failed shop request shows the reload view; failures for other tags leave the
        // screen as it is.
        switch ((Integer) tag) {
            case 500:
                load_fail_view.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * 解析好店的数据
     */
    private void parseHaoDianData(JSONObject data) {

        // A null response leaves the previous header and list unchanged.
        if (data != null) {
            // Collects "productId-skuId" pairs separated by commas for the price request. Items
            // (p1,s1) and (p2,s2) give "p1-s1,p2-s2".
            StringBuffer buffer = new StringBuffer();
            final String title = data.optString("title");
            final String description = data.optString("description");
            final String image = data.optString("image");

            final String cardTitle = data.optString("cardTitle");

            final String cardImage = data.optString("cardImage");
            final String cardDescription = data.optString("cardDescription");
            final String shopId = data.optString("shopId");
            final String videoId = data.optString("videoId");
            final String shopUrl = data.optString("shopUrl");
            final String collectionQuantity = data.optString("collectionQuantity");
            final String platformUserId = data.optString("platformUserId");
            final String platformNickname = data.optString("platformNickname");
            final String platformAvatar = data.optString("platformAvatar");

            // A fresh bean and a cleared item list mean a reload replaces the shop rather than
            // appending to it.
            haoDianBean = new HaoDianBean();
            items.clear();
            final JSONArray array = data.optJSONArray("webpageItems");
            for (int i = 0; i < array.length(); i++) {
                final JSONObject object = array.optJSONObject(i);
                HaoDianItemBean haoDianItemBean = HaoDianItemBean.newInstanceWithStr(object);
                items.add(haoDianItemBean);

                buffer.append(haoDianItemBean.productId).append("-").append(haoDianItemBean.skuId);
                // Adds a comma only between entries, never after the last one.
                if (i != array.length() - 1) {
                    buffer.append(",");
                }
            }

            haoDianBean.setTitle(title);
            haoDianBean.setDescription(description);
            haoDianBean.setImage(image);
            haoDianBean.setCardTitle(cardTitle);
            haoDianBean.setCardImage(cardImage);
            haoDianBean.setCardDescription(cardDescription);
            haoDianBean.setShopId(shopId);
            haoDianBean.setShopUrl(shopUrl);
            haoDianBean.setCollectionQuantity(collectionQuantity);
            haoDianBean.setVideoId(videoId);
            haoDianBean.setPlatformUserId(platformUserId);
            haoDianBean.setPlatformNickname(platformNickname);
            haoDianBean.setPlatformAvatar(platformAvatar);

            // The header is filled and the list is shown before prices are requested;
            // parsePriceData later patches prices into these same item objects.
            setView();
            mPresenter.getPricesData(buffer.toString(), null);
            adapter.setData(items);
        }
    }

    public void setView() {
        // Glide rejects a destroyed activity as its context, so images load only while this one is
        // alive. The text fields below are set either way.
        if (!isDestroyed()) {
            Glide.with(this).load(haoDianBean.getImage()).into(haodian_iv);
            Glide.with(this).load(haoDianBean.getCardImage()).diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        haodian_title_tv.setText(haoDianBean.getTitle());
        haodian_description_tv.setText(haoDianBean.getDescription());
        collection_count_tv.setText(haoDianBean.getCollectionQuantity());
    }

    private void parseRebateData(JSONObject data) {
        // The "rebatePrice" object is dereferenced without a null check.
        JSONObject rebateObj = data.optJSONObject("rebatePrice");
        //分享返利
        shareRebateBid = rebateObj.optString("shareRebateBidY");
        //调研返利
        researchRebateBid = rebateObj.optString("researchRebateBidY");
        //观看返利
        watchRebateBid = rebateObj.optString("watchRebateBidY");

        researchAppearFlg = rebateObj.optInt("researchAppearFlg");//调研出现标识 0:否,1:是
        researchAppearFlg = rebateObj.optInt("researchAppearFlg");//调研出现标识 0:否,1:是
        shareRebateGotFlg = rebateObj.optInt("shareRebateGotFlg");//分享返利领取标识 0:否,1:是
        researchRebateGotFlg = rebateObj.optInt("researchRebateGotFlg");//调研返利领取标识 0:否,1:是

        questionId = rebateObj.optString("questionId");//问卷ID

        // Only hides the survey entry; nothing here shows it again.
        if (researchAppearFlg == 0) {
            wenjuan_layout.setVisibility(View.GONE);
        }

        // Both badges are made visible first so that a refresh after onActivityResult re-evaluates
        // them; each branch below may hide its badge again.
        share_earn_tv.setVisibility(View.VISIBLE);
        diaoyan_earn_tv.setVisibility(View.VISIBLE);
        // When collected, the badge turns grey, gains the check mark, uses the "got" background
        // and formats the template with an empty amount.
        if (shareRebateGotFlg == 1) {
            share_earn_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            share_earn_tv.setTextColor(getResources().getColor(R.color.color_ff979797));
            share_earn_tv.setBackgroundResource(R.drawable.share_earn_got_round_bg);
            String s = String.format(getResources().getString(R.string.share_earn), "");
            share_earn_tv.setText(s);
        } else {
            // Clears any check mark left by an earlier response before styling the badge as still
            // open.
            share_earn_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if (Utils.notEmpty(shareRebateBid)) {
                share_earn_tv.setTextColor(getResources().getColor(R.color.color_fff18e0f));
                share_earn_tv.setBackgroundResource(R.drawable.share_earn_round_bg);
                String s = String.format(getResources().getString(R.string.share_earn), shareRebateBid);
                SpannableString sps = new SpannableString(s);
                // Bolds from the fourth character to the end, leaving the template's first three
                // characters normal weight. setSpan throws if the formatted text is shorter than
                // three characters.
                sps.setSpan(new StyleSpan(Typeface.BOLD), 3, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                share_earn_tv.setText(sps);
            } else {
                // Without a share amount to show, the open badge is hidden.
                share_earn_tv.setVisibility(View.GONE);
            }
        }

        // Same styling rules as the share badge, with the survey colours and backgrounds.
        if (researchRebateGotFlg == 1) {

            diaoyan_earn_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            diaoyan_earn_tv.setTextColor(getResources().getColor(R.color.color_ff979797));
            diaoyan_earn_tv.setBackgroundResource(R.drawable.diaoyan_earn_got_round_bg);
            String s = String.format(getResources().getString(R.string.diaoyan_earn), "");
            diaoyan_earn_tv.setText(s);
        } else {
            diaoyan_earn_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if (Utils.notEmpty(researchRebateBid)) {
                diaoyan_earn_tv.setTextColor(getResources().getColor(R.color.color_ff7569e7));
                diaoyan_earn_tv.setBackgroundResource(R.drawable.diaoyan_earn_round_bg);
                String s = String.format(getResources().getString(R.string.diaoyan_earn), researchRebateBid);
                SpannableString sps = new SpannableString(s);
                sps.setSpan(new StyleSpan(Typeface.BOLD), 3, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                diaoyan_earn_tv.setText(sps);
            } else {
                diaoyan_earn_tv.setVisibility(View.GONE);
            }

        }
        // The rebate rules link is hidden only when all three rebate amounts are empty.
        if (!Utils.notEmpty(shareRebateBid) && !Utils.notEmpty(researchRebateBid) && !Utils.notEmpty(watchRebateBid)) {
            fanli_instruction_tv.setVisibility(View.GONE);
        }
    }

    private void parsePriceData(JSONObject data) {
        // Prices are read from the "data" array; a response without it is ignored.
        final JSONArray jsonArray = data.optJSONArray("data");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject object = jsonArray.optJSONObject(i);
                PriceBean bean = PriceBean.newInstanceWithStr(object);
                // If two entries share a skuId, the later one wins.
                priceBeanMap.put(bean.skuId, bean);
            }
            for (int i = 0; i < items.size(); i++) {
                HaoDianItemBean bean = items.get(i);
                String skuId = bean.skuId;
                PriceBean priceBean = priceBeanMap.get(skuId);
                // skus missing from the price response keep their current price
                if (priceBean != null) {
                    String price = priceBean.price;
                    // Writes into the same objects the adapter holds, so setData below shows the
                    // new prices.
                    items.get(i).price = price;
                }
            }
            adapter.setData(items);
        }
    }

    private void parseSharedData(JSONObject data, int type) {
        int sharedNum = data.optInt("sharedNum");
        if (sharedNum >= 3) {//请求次数达到３次，引导重新登录
            Intent intent = new Intent(this, LoginMainActivity.class);
            // A type other than the two known ones opens login without a jump_from extra.
            switch (type) {
                case researchType:
                    intent.putExtra("jump_from", 67);
                    break;
                case shareType:
                    intent.putExtra("jump_from", 68);
                    break;
            }
            startActivity(intent);
        } else {
            switch (type) {
                case researchType:
                    if (questionId != null) {
                        // Started without a result request, so finishing the survey from the guest
                        // path does not trigger the rebate refresh in onActivityResult.
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("land_url", "http://survey.example/survey/" + questionId + ".html");
                        intent.putExtra("params_p", paramP);
                        intent.putExtra("params_q", paramQ);
                        intent.putExtra("adId", adId);
                        intent.putExtra("jump_from", 1);
                        startActivity(intent);
                    }
                    break;
                case shareType:
                    long timestamp = System.currentTimeMillis();
                    // Same payload as the logged-in share, with guestId in place of the user id.
                    String temp = "uniqueId=" + guestId + "_" + adId + "_" + timestamp +
                            "&shareId=" + Utils.strToMd5(timestamp + guestId) + "&shareTime=" + timestamp;
                    try {
                        shareToken = AESUtil.encrypt(temp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showSharePopWindow();
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause so the time spent on this page is measured.
        MobclickAgent.onPageStart("Aa_time");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Aa_time");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any child returning 1 marks the page for refresh and
        // reloads the rebate badges.
        if (resultCode == 1) {
            isRefresh = true;
            mPresenter.getReBateTag(flight_job_id, adId, slotId);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and handled like the back icon, including the 6666 result
        // after a refresh.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isRefresh) {
                setResult(6666);
            }
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
