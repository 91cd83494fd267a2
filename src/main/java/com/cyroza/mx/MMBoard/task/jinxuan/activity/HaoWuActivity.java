/*
 * Shows one promoted product ("haowu") with related items, prices and rebate badges, and lets the
 * user open the product page, take a survey or share it. Three presenter requests start in
 * initData; their responses come back through the CallBackView callbacks and are routed by tag:
 * 200 to parseHaowuData, 201 to parseRebateData, 202 to parsePriceData, and any other tag to
 * parseSharedData. The price request is sent only after the product data has been parsed, because
 * it is built from the promotion and item ids. Survey and share taps branch on the login status,
 * and a completed survey triggers a rebate refresh and a result code for the caller.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyroza.mx.MMBoard.MainApplication;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.util.AESUtil;
import com.cyroza.mx.MMBoard.common.util.GomeInfoManger;
import com.cyroza.mx.MMBoard.common.util.Utils;
import com.cyroza.mx.MMBoard.common.view.AdaptiveGridView;
import com.cyroza.mx.MMBoard.common.view.SharePopWindow;
import com.cyroza.mx.MMBoard.manger.net.CallBackView;
import com.cyroza.mx.MMBoard.task.jinxuan.adapter.GridViewAdapter;
import com.cyroza.mx.MMBoard.task.jinxuan.bean.FavoriteBean;
import com.cyroza.mx.MMBoard.task.jinxuan.bean.HaoWuBean;
import com.cyroza.mx.MMBoard.task.jinxuan.bean.PriceBean;
import com.cyroza.mx.MMBoard.task.jinxuan.presenter.HaoWuPresenter;
import com.cyroza.mx.MMBoard.task.login.activity.LoginMainActivity;
import com.cyroza.mx.MMBoard.task.mine.bean.LoginBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HaoWuActivity extends FragmentActivity implements View.OnClickListener, CallBackView {

    private ImageView gobackIv;
    private TextView leftTv;
    private TextView titleTv;
    private TextView rightTv;
    private ImageView haowuIv;
    private TextView haowu_titleTv;
    private TextView share_earn_tv;
    private TextView diaoyan_earn_tv;
    private TextView video_earn_tv;
    private TextView fanli_instruction_tv;
    private TextView haowu_price_tv;
    private TextView haowu_detail_tv;
    private TextView haowu_description_tv;
    private TextView haowu_comment_tv;
    private AdaptiveGridView haowu_favorite_gv;
    private LinearLayout wenjuan_layout;
    private LinearLayout share_layout;
    private LinearLayout favoriteLayout;
    private HaoWuPresenter mPresenter;
    private String adId;    // 好物广告ID
    private String flight_job_id;
    private String paramsP;
    private String paramsQ;
    /**
     * Built just before the share popup opens and read by getParams_2 for the share and impression
     * URLs; it stays null if AESUtil.encrypt throws.
     */
    private String encryptedParams;
    private String slotId;
    private String questionId;
    private String shareRebateBid;
    private String researchRebateBid;
    private String watchRebateBid;
    private int researchAppearFlg;
    private int shareRebateGotFlg;
    private int researchRebateGotFlg;
    private String share_url;
    private String guestId;
    private HaoWuBean haoWuBean;
    /**
     * Prices keyed by skuId. Entries are added or overwritten on each price response and never
     * cleared, so a reload keeps earlier prices for skus that are not returned again.
     */
    private Map<String, PriceBean> priceBeanMap = new HashMap<>();
    /**
     * Replaced in setView with the bean's item list, so the grid adapter, the item click handler
     * and the price fill-in all share one list object.
     */
    private List<FavoriteBean> favoriteBeanList = new ArrayList<>();
    private GridViewAdapter adapter;
    private SharePopWindow mSharePopWindow;
    private View load_fail_view;
    private View progressView;
    private TextView reload_view;
    private Drawable drawable;
    private int watchRebateGotFlg;

    /**
     * Request types passed to getGuestSharedData; parseSharedData switches on the same two values
     * to decide between survey and share.
     */
    private final int researchType = 2;
    private final int shareType = 3;
    /**
     * Set once a survey returns result code 1; afterwards both the back icon and the back key set
     * result 6666 before finishing.
     */
    private boolean isRefresh = false;
    private String TAG = HaoWuActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_haowu);
        // Views must be bound before listeners are set and before initData starts requests whose
        // callbacks write to these views.
        initView();
        initListener();
        initData();
    }

    protected void initView() {
        gobackIv = (ImageView) findViewById(R.id.leftIv);
        leftTv = (TextView) findViewById(R.id.leftTv);
        titleTv = (TextView) findViewById(R.id.titleTv);
        rightTv = (TextView) findViewById(R.id.rightTv);
        gobackIv.setVisibility(View.VISIBLE);
        leftTv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        haowuIv = (ImageView) findViewById(R.id.haowu_iv);
        haowu_titleTv = (TextView) findViewById(R.id.haowu_title_tv);
        share_earn_tv = (TextView) findViewById(R.id.share_earn_tv);
        diaoyan_earn_tv = (TextView) findViewById(R.id.diaoyan_earn_tv);
        video_earn_tv = (TextView) findViewById(R.id.video_earn_tv);
        fanli_instruction_tv = (TextView) findViewById(R.id.fanli_instruction_tv);
        haowu_price_tv = (TextView) findViewById(R.id.haowu_price_tv);
        haowu_detail_tv = (TextView) findViewById(R.id.haowu_detail_tv);
        haowu_description_tv = (TextView) findViewById(R.id.haowu_description_tv);
        haowu_comment_tv = (TextView) findViewById(R.id.haowu_comment_tv);
        haowu_favorite_gv = (AdaptiveGridView) findViewById(R.id.haowu_favorite_gv);
        wenjuan_layout = (LinearLayout) findViewById(R.id.wenjuan_layout);
        share_layout = (LinearLayout) findViewById(R.id.share_layout);
        favoriteLayout = (LinearLayout) findViewById(R.id.favorite_layout);
        load_fail_view = findViewById(R.id.load_fail_view);
        progressView = findViewById(R.id.loading_prgbar);
        reload_view = (TextView) findViewById(R.id.reload_tv);

    }

    protected void initData() {
        // Check-mark drawable shown at the right of a rebate badge once that rebate has been
        // claimed.
        drawable = getResources().getDrawable(R.mipmap.select);
        guestId = GomeInfoManger.getInstance(getBaseContext()).getGuestId();
        mPresenter = new HaoWuPresenter(this, this);
        Intent intent = getIntent();
        adId = intent.getStringExtra("adId");
        flight_job_id = intent.getStringExtra("flight_job_id");
        paramsP = intent.getStringExtra("params_p");
        paramsQ = intent.getStringExtra("params_q");
        slotId = intent.getStringExtra("slotId");
        share_url = intent.getStringExtra("land_url");
        // Makes share_url ready to take query parameters: "a/b" becomes "a/b?", "a/b?x=1" becomes
        // "a/b?x=1&", and a URL already ending in "?" is left as is. getParams_2 then appends
        // "p=…&q=…&s=…".
        if (!share_url.contains("?")) {
            share_url = share_url + "?";
        } else if (!share_url.endsWith("?")) {
            share_url = share_url + "&";
        }

        // Product data (tag 200) and rebate data (tag 201) are requested here; prices (tag 202)
        // follow from parseHaowuData.
        mPresenter.getHaoWuData(adId);
        mPresenter.getImpressMiddlePageData(paramsQ, flight_job_id, slotId, "3", "1");
        mPresenter.getReBateTag(flight_job_id, adId, slotId);
        // Position indexes favoriteBeanList, which setView points at the same list the adapter
        // shows, so positions stay aligned.
        haowu_favorite_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgent.onEvent(HaoWuActivity.this, "items_product_click");
                Intent intent = new Intent(HaoWuActivity.this, WebActivity.class);
                intent.putExtra("land_url", favoriteBeanList.get(position).productUrl);
                startActivity(intent);
            }
        });
    }

    protected void initListener() {
        gobackIv.setOnClickListener(this);
        fanli_instruction_tv.setOnClickListener(this);
        haowu_detail_tv.setOnClickListener(this);
        wenjuan_layout.setOnClickListener(this);
        share_layout.setOnClickListener(this);
        haowuIv.setOnClickListener(this);
        haowu_titleTv.setOnClickListener(this);
        haowu_description_tv.setOnClickListener(this);
        haowu_comment_tv.setOnClickListener(this);
        reload_view.setOnClickListener(this);
    }

    /**
     * 此处解析需要分两步 第一步：解析好物数据 第二步：解析价格数据
     *
     * @param object
     */
    private void parseHaowuData(JSONObject object) {
        /**
         * 第二步解析价格的时候需要的productId要在第一步解析好物数据的时候获取
         */
        StringBuffer buffer = new StringBuffer();
        // The price query is a comma list of "productId-skuId" pairs, starting with the promotion
        // id with every colon turned into a dash. For promotionId "p1:s1" and one item with
        // productId p2 and skuId s2 it becomes "p1-s1,p2-s2".
        String promotionId = object.optString("promotionId");
        buffer.append(promotionId.replace(":", "-"));
        String title = object.optString("title");
        String description = object.optString("description");
        String image = object.optString("image");
        String productUrl = object.optString("productUrl");
        String commentQuantity = object.optString("commentQuantity");
        // A missing items array leaves itemsList empty, which setView treats as "hide the related
        // items section".
        JSONArray itemArray = object.optJSONArray("items");
        List<FavoriteBean> itemsList = new ArrayList<>();
        haoWuBean = new HaoWuBean();
        if (itemArray != null) {
            for (int i = 0; i < itemArray.length(); i++) {
                JSONObject obj = itemArray.optJSONObject(i);
                FavoriteBean favoriteBean = FavoriteBean.newInstanceWithStr(obj);
                itemsList.add(favoriteBean);
                buffer.append(",").append(favoriteBean.productId).append("-").append(favoriteBean.skuId);
            }
        }

        haoWuBean.setPromotionId(promotionId);
        haoWuBean.setTitle(title);
        haoWuBean.setDescription(description);
        haoWuBean.setImage(image);
        haoWuBean.setProductUrl(productUrl);
        haoWuBean.setCommentQuantity(commentQuantity);
        haoWuBean.setItems(itemsList);

        // setView must run before the price request so that haoWuBean, favoriteBeanList and
        // adapter are in place when parsePriceData uses them.
        setView();
        // 拼装价格接口
        mPresenter.getPricesData(buffer.toString(), null);
    }

    public void setView() {
        // Guards against a call before the product response has been parsed.
        if (haoWuBean == null) {
            return;
        }
        // The response can arrive after the activity is gone; Glide rejects loads for a destroyed
        // activity, so the image is skipped then.
        if (!isDestroyed()) {
            Glide.with(this).load(haoWuBean.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(haowuIv);
        }
        haowu_titleTv.setText(haoWuBean.getTitle());
        haowu_description_tv.setText(haoWuBean.getDescription());
        String comment = haoWuBean.getCommentQuantity();
        // A count of "0" leaves the comment view with whatever text the layout gives it.
        if (!comment.equals("0")) {
            haowu_comment_tv.setText(comment);
        }
        // Rebinds the grid to a fresh adapter on each product response, including after a reload.
        favoriteBeanList = haoWuBean.getItems();
        adapter = new GridViewAdapter(this, favoriteBeanList);
        haowu_favorite_gv.setAdapter(adapter);
        // The section is only ever hidden here, never shown again, so it stays hidden for this
        // screen once an empty list arrives.
        if (favoriteBeanList.size() == 0) {
            favoriteLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 解析价格数据，data 数组中每项按 skuId 对应一个价格
     */
    private void parsePriceData(JSONObject data) {
        // Without a "data" array nothing changes, and the price view and item prices keep their
        // previous values.
        JSONArray jsonArray = data.optJSONArray("data");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                PriceBean bean = PriceBean.newInstanceWithStr(object);
                priceBeanMap.put(bean.skuId, bean);
            }
            // The product's own price is looked up by the part of promotionId after its first
            // colon, so "p1:s1" uses key "s1", which matches the skuId half sent in the price
            // query.
            PriceBean ownPrice = priceBeanMap.get(haoWuBean.getPromotionId().split(":")[1]);
            if (ownPrice != null) {
                haowu_price_tv.setText(getString(R.string.price_sigal) + ownPrice.price);
            }
            // Prices are written into the beans in place; items whose skuId has no price entry
            // keep their old price.
            for (int i = 0; i < favoriteBeanList.size(); i++) {
                FavoriteBean bean = favoriteBeanList.get(i);
                String skuId = bean.skuId;
                PriceBean priceBean = priceBeanMap.get(skuId);
                if (priceBean != null) {
                    favoriteBeanList.get(i).price = priceBean.price;
                }
            }
            // The adapter holds the same list object, so a refresh is enough to show the new
            // prices.
            adapter.notifyDataSetChanged();
        }
    }

    private void parseRebateData(JSONObject data) {
        // Reads the rebate amounts, the claimed flags and the survey question id; the same method
        // reruns after a survey result to refresh the badges.
        JSONObject rebateObj = data.optJSONObject("rebatePrice");
        shareRebateBid = rebateObj.optString("shareRebateBidY"); // 分享可获返利总金额
        researchRebateBid = rebateObj.optString("researchRebateBidY"); //  完成调研可获返利总金额
        watchRebateBid = rebateObj.optString("watchRebateBidY"); //  完成观看视频可获返利总金额

        researchAppearFlg = rebateObj.optInt("researchAppearFlg"); // 是否展示调研
        shareRebateGotFlg = rebateObj.optInt("shareRebateGotFlg"); // 分享是否已领用
        researchRebateGotFlg = rebateObj.optInt("researchRebateGotFlg"); //完成调研是否已领用
        questionId = rebateObj.optString("questionId"); // 调研问卷链接id

        // Only a value of 0 hides the survey entry; no branch here makes it visible again.
        if (researchAppearFlg == 0) { //不展示调研
            wenjuan_layout.setVisibility(View.GONE);
        }

        // Both badges are made visible first and then hidden below only when unclaimed and without
        // an amount.
        share_earn_tv.setVisibility(View.VISIBLE);
        diaoyan_earn_tv.setVisibility(View.VISIBLE);

        // A claimed badge shows the check mark, grey styling and the format string filled with an
        // empty amount; an unclaimed one clears the check mark so a refresh after claiming state
        // changes does not keep a stale icon.
        if (shareRebateGotFlg == 1) { // 已领取
            share_earn_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            share_earn_tv.setTextColor(getResources().getColor(R.color.color_ff979797));
            share_earn_tv.setBackgroundResource(R.drawable.share_earn_got_round_bg);
            share_earn_tv.setText(String.format(getResources().getString(R.string.share_earn), ""));
        } else {
            share_earn_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if (Utils.notEmpty(shareRebateBid)) {
                share_earn_tv.setTextColor(getResources().getColor(R.color.color_fff18e0f));
                share_earn_tv.setBackgroundResource(R.drawable.share_earn_round_bg);
                String shareText = String.format(getResources().getString(R.string.share_earn), shareRebateBid);
                SpannableString sps = new SpannableString(shareText);
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                // Bolds everything from character index 3 to the end of the formatted text, so the
                // first three characters of the resource stay normal weight.
                sps.setSpan(styleSpan, 3, shareText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                share_earn_tv.setText(sps);
            } else {
                share_earn_tv.setVisibility(View.GONE);
            }
        }

        if (researchRebateGotFlg == 1) { // 已领取
            diaoyan_earn_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            diaoyan_earn_tv.setTextColor(getResources().getColor(R.color.color_ff979797));
            diaoyan_earn_tv.setBackgroundResource(R.drawable.diaoyan_earn_got_round_bg);
            diaoyan_earn_tv.setText(String.format(getResources().getString(R.string.diaoyan_earn), ""));
        } else {
            diaoyan_earn_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if (Utils.notEmpty(researchRebateBid)) {
                diaoyan_earn_tv.setTextColor(getResources().getColor(R.color.color_ff7569e7));
                diaoyan_earn_tv.setBackgroundResource(R.drawable.diaoyan_earn_round_bg);
                String researchText = String.format(getResources().getString(R.string.diaoyan_earn), researchRebateBid);
                SpannableString sps = new SpannableString(researchText);
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                sps.setSpan(styleSpan, 3, researchText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                diaoyan_earn_tv.setText(sps);
            } else {
                diaoyan_earn_tv.setVisibility(View.GONE);
            }

        }

        // The rebate rules link is hidden only when none of the three amounts passes
        // Utils.notEmpty, including the watch amount that has no badge of its own.
        if (!Utils.notEmpty(shareRebateBid) && !Utils.notEmpty(researchRebateBid) && !Utils.notEmpty(watchRebateBid)) {
            fanli_instruction_tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // This local shadows the guestId field; the logged-in share branch overwrites only this
        // local with the user id.
        String guestId = GomeInfoManger.getInstance(getBaseContext()).getGuestId();
        // Status 1 and 3 take their own branches in the survey and share cases; any other value
        // goes straight to the survey or share.
        int status = MainApplication.getInstance().loginBean.getLoginStatus();
        switch (v.getId()) {
            case R.id.leftIv:
                // Same exit path as the back key in onKeyDown, so both report result 6666 after a
                // survey refresh.
                if (isRefresh) {
                    setResult(6666);
                }
                finish();
                break;
            case R.id.reload_tv:
                // Retries the product and rebate requests but not the impression request sent in
                // initData.
                load_fail_view.setVisibility(View.GONE);
                mPresenter.getHaoWuData(adId);
                mPresenter.getReBateTag(flight_job_id, adId, slotId);
                break;
            case R.id.fanli_instruction_tv:
                Intent intent = new Intent(HaoWuActivity.this, WebActivity.class);
                intent.putExtra("land_url", "https://events.example/mm/rebate-rule.html");
                startActivity(intent);
                break;
            // All four product views open the product URL; nothing happens until product data has
            // arrived.
            case R.id.haowu_iv:
            case R.id.haowu_title_tv:
            case R.id.haowu_description_tv:
            case R.id.haowu_comment_tv:
                if (haoWuBean == null) {
                    break;
                }
                Intent intent1 = new Intent(HaoWuActivity.this, WebActivity.class);
                intent1.putExtra("land_url", haoWuBean.getProductUrl());
                startActivity(intent1);
                break;
            case R.id.haowu_detail_tv:
                MobclickAgent.onEvent(this, "items_details_click");
                if (haoWuBean == null) {
                    break;
                }
                Intent intent2 = new Intent(HaoWuActivity.this, WebActivity.class);
                intent2.putExtra("land_url", haoWuBean.getProductUrl());
                startActivity(intent2);
                break;
            case R.id.wenjuan_layout:
                MobclickAgent.onEvent(this, "Aa_survey_click");
                LoginBean loginBean = MainApplication.getInstance().loginBean;
                if (loginBean != null) {
                    //  未登录限制访问 去登录页
                    if (status == 1) {
                        mPresenter.getGuestSharedData(guestId, researchType);
                    } else if (status == 3) {
                        Intent intent4 = new Intent(HaoWuActivity.this, LoginMainActivity.class);
                        intent4.putExtra("jump_from", 67);
                        startActivity(intent4);
                    } else {
                        // Launched for a result so onActivityResult can refresh rebates when the
                        // survey returns result code 1.
                        if (questionId != null) {
                            Intent intent3 = new Intent(HaoWuActivity.this, WebActivity.class);
                            intent3.putExtra("land_url", "http://survey-host.example/survey/" + questionId + ".html");
                            intent3.putExtra("params_p", paramsP);
                            intent3.putExtra("params_q", paramsQ);
                            intent3.putExtra("adId", adId);
                            intent3.putExtra("jump_from", 1);
                            startActivityForResult(intent3, 1);
                        }
                    }
                }
                break;
            case R.id.share_layout:
                MobclickAgent.onEvent(this, "Aa_share_click");
                long timestamp = System.currentTimeMillis();
                // Same three-way split as the survey: status 3 logs in with jump_from 68, status 1
                // checks the guest's shared count, and any other status shares at once.
                if (status == 3) {
                    Intent intent5 = new Intent(HaoWuActivity.this, LoginMainActivity.class);
                    intent5.putExtra("jump_from", 68);
                    startActivity(intent5);
                } else if (status == 1) {
                    mPresenter.getGuestSharedData(guestId, shareType);
                } else {
                    // Builds "uniqueId=<user>_<adId>_<millis>&shareId=<md5 of millis followed by
                    // user>&shareTime=<millis>", encrypts it and stores it in encryptedParams for
                    // the popup.
                    guestId = MainApplication.getInstance().loginBean.getLoginResult().userId;
                    String temp = "uniqueId=" + guestId + "_" + adId + "_" + timestamp + "&shareId=" + Utils.strToMd5(timestamp + guestId) + "&shareTime=" + timestamp;
                    try {
                        encryptedParams = AESUtil.encrypt(temp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showSharePopWindow();
                }
                break;
        }
    }

    private void showSharePopWindow() {
        if (haoWuBean == null) {
            return;
        }
        // The popup is built from getParams_2, so encryptedParams must be set before this call.
        mSharePopWindow = new SharePopWindow(this, getParams_2());
        // Dims the activity window to 60 percent opacity while the popup is shown; the dismiss
        // listener restores full opacity.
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
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Collects the share payload from haoWuBean, falling back to a default text when the
     * description is empty, and appends p, q and the encrypted s to both the normalized share_url
     * and the impression endpoint read from the "mmboard.server" system property.
     */
    private Bundle getParams_2() {
        Bundle params = new Bundle();
        params.putString("title", haoWuBean.getTitle());
        String shareContent = haoWuBean.getDescription();
        if (Utils.isEmpty(shareContent)) {
            shareContent = getString(R.string.share_default_tip);
        }
        params.putString("content", shareContent);
        params.putString("iconNet", haoWuBean.getImage());
        params.putString("url", share_url + "p=" + paramsP + "&q=" + paramsQ + "&s=" + encryptedParams);
        params.putString("msgInfo", "nnn");
        params.putString("impression_url", System.getProperty("mmboard.server", "http://impressions.example") + "/discoveryShare?" + "p=" + paramsP + "&q=" + paramsQ + "&s=" + encryptedParams);
        params.putString("rebate",shareRebateBid);
        return params;
    }


    @Override
    public void showLoading(Object tag) {
        // Only the product request (tag 200) shows the progress bar; tags 201 and 202 load
        // silently, and any other tag falls through the switch with nothing done.
        int type = (int) tag;
        switch (type) {
            case 200:
                progressView.setVisibility(View.VISIBLE);
                break;
            case 201:
            case 202:
                break;
        }
    }

    @Override
    public void hideLoading(Object tag) {
        // Hides the bar for every tag, so a rebate or price response can hide it while the product
        // request is still running.
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void showData(JSONObject data, Object tag) {
        // Tags 200 to 202 go to their parsers; every other tag is forwarded with its value to
        // parseSharedData.
        int type = (int) tag;
        switch (type) {
            case 200:
                parseHaowuData(data);
                break;
            case 201:
                parseRebateData(data);
                break;
            case 202:
                parsePriceData(data);
                break;
            default:
                parseSharedData(data, type);
                break;
        }

    }

    @Override
    public void showFailureMessage(String msg, Object tag) {
        // Only a failed product request shows the reload view; other failures are ignored.
        int type = (int) tag;
        switch (type) {
            case 200:
                load_fail_view.setVisibility(View.VISIBLE);
                break;
            case 201:
            case 202:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Aa_time");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Aa_time");
    }

    private void parseSharedData(JSONObject data, int type) {
        // A missing sharedNum reads as 0, which takes the non-login branch.
        int sharedNum = data.optInt("sharedNum");
        // At three or more shares the user is sent to login, with jump_from 67 for the survey type
        // and 68 for the share type; a type matching neither starts login with no jump_from.
        if (sharedNum >= 3) {
            // 跳转到登录页面
            Intent i = new Intent(HaoWuActivity.this, LoginMainActivity.class);
            switch (type) {
                case researchType:
                    i.putExtra("jump_from", 67);
                    break;
                case shareType:
                    i.putExtra("jump_from", 68);
                    break;
            }
            startActivity(i);
        } else {
            switch (type) {
                case researchType:
                    if (questionId != null) {
                        Intent intent3 = new Intent(HaoWuActivity.this, WebActivity.class);
                        intent3.putExtra("land_url", "http://survey-host.example/survey/" + questionId + ".html");
                        intent3.putExtra("params_p", paramsP);
                        intent3.putExtra("params_q", paramsQ);
                        intent3.putExtra("adId", adId);
                        intent3.putExtra("jump_from", 1);
                        startActivityForResult(intent3, 1);
                    }
                    break;
                case shareType:
                    long timestamp = System.currentTimeMillis();
                    // Same payload as the logged-in share in onClick, but built from the guestId
                    // field set in initData instead of a user id.
                    String temp = "uniqueId=" + guestId + "_" + adId + "_" + timestamp + "&shareId=" + Utils.strToMd5(timestamp + guestId) + "&shareTime=" + timestamp;
                    try {
                        encryptedParams = AESUtil.encrypt(temp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showSharePopWindow();
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 marks the screen for refresh and re-requests the rebate data; the
        // request code is not checked.
        if (resultCode == 1) {
            isRefresh = true;
            mPresenter.getReBateTag(flight_job_id, adId, slotId);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles back itself so that result 6666 is set when a survey refresh happened, then
        // consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isRefresh) {
                setResult(6666);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
