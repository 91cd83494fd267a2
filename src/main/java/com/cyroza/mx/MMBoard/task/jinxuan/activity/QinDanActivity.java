/*
 * Shows a product list screen with a header image, title, description, a grid of products and
 * share and survey rebate labels. initData takes the landing URL and ad parameters from the
 * launching Intent, derives the list id from the URL path and fires the list, impression and
 * rebate requests through QinDanPresenter. Results return through the CallBackView callbacks,
 * keyed by Integer tags: 400 list, 401 rebate, 402 prices, and anything else shared-count data. A
 * parsed list fills `items` and then triggers a price request, whose results are merged into the
 * same items by skuId. The survey and share clicks branch on login status, and a survey returning
 * result code 1 refreshes the rebate labels and makes leaving send result 6666.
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
import com.cyroza.mx.MMBoard.task.jinxuan.adapter.QinDanGvAdapter;
import com.cyroza.mx.MMBoard.task.jinxuan.bean.PriceBean;
import com.cyroza.mx.MMBoard.task.jinxuan.bean.QinDanBean;
import com.cyroza.mx.MMBoard.task.jinxuan.bean.QinDanItemBean;
import com.cyroza.mx.MMBoard.task.jinxuan.presenter.QinDanPresenter;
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
 * 金选亲单
 */

public class QinDanActivity extends FragmentActivity implements View.OnClickListener, CallBackView {

    private String TAG = getClass().getSimpleName();
    private QinDanPresenter mPresenter;
    private ImageView qindan_iv, gobackIv;
    private TextView titleTv, leftTv, rightTv, share_earn_tv, diaoyan_earn_tv, fanli_instruction_tv;
    private View load_fail_view, progressView;
    private TextView reload_view, qindan_title_tv, qindan_description_tv;

    private AdaptiveGridView qindan_gv;
    private QinDanGvAdapter adapter;
    /**
     * Shared backing list for the grid adapter. parseQinDanData clears and refills it,
     * parsePriceData writes prices into its elements, and grid click positions index into it.
     */
    private List<QinDanItemBean> items = new ArrayList<QinDanItemBean>();

    private Drawable drawable;
    private LinearLayout wenjuan_layout, share_layout;
    private SharePopWindow mSharePopWindow;
    /**
     * share_url is normalized in initData to end with "?" or "&", so query pairs can be appended
     * directly. questionId stays null until the first rebate response is parsed.
     */
    private String share_url, qindan_id, questionId, paramsP, paramsQ, adId, flight_job_id, guestId, slotId;
    private String shareRebateBid, researchRebateBid, watchRebateBid;
    /**
     * Filled from the rebate response. A value of 1 marks a share or survey rebate as already
     * earned, and a researchAppearFlg of 0 hides the survey entry.
     */
    private int shareRebateGotFlg, researchAppearFlg, watchRebateGotFlg, researchRebateGotFlg;
    /**
     * Sent to getGuestSharedData. parseSharedData branches on the same values 2 and 3, which it
     * receives through showData's default case.
     */
    private final int researchType = 2, shareType = 3;
    /**
     * Set each time a share is prepared. If encryption throws, it keeps its previous value, which
     * is null before the first success.
     */
    private String shareSign;

    private QinDanBean qinDanBean;
    /**
     * Keyed by skuId and filled from every price response. Nothing in this class clears it, so
     * entries from earlier responses stay.
     */
    private Map<String, PriceBean> priceBeanMap = new HashMap<String, PriceBean>();
    /**
     * Set when the survey returns result code 1. The left icon and the back key then finish with
     * result 6666.
     */
    private boolean isRefresh = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_qindan);

        // initListener needs the views found by initView. initData attaches the adapter to the
        // grid and reads the Intent, so it runs last.
        initView();
        initListener();
        initData();

    }

    protected void initView() {
        gobackIv = (ImageView) findViewById(R.id.leftIv);
        leftTv = (TextView) findViewById(R.id.leftTv);
        titleTv = (TextView) findViewById(R.id.titleTv);
        rightTv = (TextView) findViewById(R.id.rightTv);
        qindan_iv = (ImageView) findViewById(R.id.qindan_iv);
        share_earn_tv = (TextView) findViewById(R.id.share_earn_tv);
        diaoyan_earn_tv = (TextView) findViewById(R.id.diaoyan_earn_tv);
        fanli_instruction_tv = (TextView) findViewById(R.id.fanli_instruction_tv);
        qindan_title_tv = (TextView) findViewById(R.id.qindan_title_tv);
        qindan_description_tv = (TextView) findViewById(R.id.qindan_description_tv);
        wenjuan_layout = (LinearLayout) findViewById(R.id.wenjuan_layout);
        share_layout = (LinearLayout) findViewById(R.id.share_layout);
        qindan_gv = (AdaptiveGridView) findViewById(R.id.qindan_gv);

        // The title bar shows only the back icon.
        gobackIv.setVisibility(View.VISIBLE);
        leftTv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        load_fail_view = findViewById(R.id.load_fail_view);
        progressView = findViewById(R.id.loading_prgbar);

        reload_view = (TextView) findViewById(R.id.reload_tv);
    }

    protected void initListener() {
        gobackIv.setOnClickListener(this);
        qindan_iv.setOnClickListener(this);
        wenjuan_layout.setOnClickListener(this);
        share_layout.setOnClickListener(this);
        fanli_instruction_tv.setOnClickListener(this);
        // The position maps straight into `items` because the adapter is built on that same list.
        qindan_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgent.onEvent(QinDanActivity.this, "list_product_click");
                Intent intent = new Intent(QinDanActivity.this, WebActivity.class);
                intent.putExtra("land_url", items.get(position).productUrl);
                startActivity(intent);
            }
        });
        reload_view.setOnClickListener(this);
    }

    protected void initData() {
        // Drawn to the right of a rebate label once that rebate has been earned (see
        // parseRebateData).
        drawable = getResources().getDrawable(R.mipmap.select);
        guestId = GomeInfoManger.getInstance(getBaseContext()).getGuestId();
        Intent intent = getIntent();

        adId = intent.getStringExtra("adId");
        paramsP = intent.getStringExtra("params_p");
        paramsQ = intent.getStringExtra("params_q");
        flight_job_id = intent.getStringExtra("flight_job_id");
        slotId = intent.getStringExtra("slotId");

        share_url = intent.getStringExtra("land_url");
        if (!share_url.contains("?")) {
            share_url = share_url + "?";
        } else if (!share_url.endsWith("?")) {
            share_url = share_url + "&";
        }
        // 亲单 id 取自落地页地址最后一个 "/" 与最后一个 "." 之间的部分
        String path = share_url.substring(0, share_url.indexOf("?"));
        int start = path.lastIndexOf("/");
        int end = path.lastIndexOf(".");
        qindan_id = path.substring(start + 1, end > start ? end : path.length());

        mPresenter = new QinDanPresenter(this, this);
        // The three requests are independent, and each result arrives later in showData under its
        // own tag.
        mPresenter.getQinDanData(qindan_id);
        mPresenter.getImpressMiddlePageData(paramsQ, flight_job_id, slotId, "3", "1");
        mPresenter.getReBateTag(flight_job_id, adId, slotId);

        adapter = new QinDanGvAdapter(this, items);
        qindan_gv.setAdapter(adapter);


    }

    @Override
    public void onClick(View v) {
        // Read once before the switch. In both the survey and share cases, status 3 opens login,
        // status 1 first asks getGuestSharedData, and any other status acts directly.
        int status = MainApplication.getInstance().loginBean.getLoginStatus();
        switch (v.getId()) {
            case R.id.leftIv:// 顶部左上角控件
                // 6666 tells the caller that a survey finished here and the caller should refresh.
                if (isRefresh) {
                    setResult(6666);
                }
                finish();
                break;
            case R.id.reload_tv:
                // Reload repeats only the list and rebate requests. The impression request is not
                // sent again.
                mPresenter.getQinDanData(qindan_id);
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
                    if (status == 1) {
                        mPresenter.getGuestSharedData(guestId, researchType);
                    } else if (status == 3) {
                        Intent jumpIntent = new Intent(this, LoginMainActivity.class);
                        // The login screen is told the origin: 67 for the survey and 68 for share.
                        // parseSharedData reuses the same values.
                        jumpIntent.putExtra("jump_from", 67);
                        startActivity(jumpIntent);
                    } else {
                        // A null questionId means no rebate response has been parsed yet, so the
                        // click does nothing.
                        if (questionId != null) {
                            intent = new Intent(this, WebActivity.class);

                            intent.putExtra("land_url", "http://survey.example/survey/" + questionId + ".html");
                            intent.putExtra("params_p", paramsP);
                            intent.putExtra("params_q", paramsQ);
                            intent.putExtra("adId", adId);
                            intent.putExtra("jump_from", 1);
                            // onActivityResult checks only the result code, and result code 1
                            // triggers the rebate refresh.
                            startActivityForResult(intent, 1);
                        }
                    }
                }
                break;
            case R.id.share_layout:
                MobclickAgent.onEvent(this, "Aa_share_click");
                // Used only by the last branch below.
                long timestamp = System.currentTimeMillis();
                if (status == 3) {
                    Intent jumpIntent = new Intent(this, LoginMainActivity.class);
                    jumpIntent.putExtra("jump_from", 68);
                    startActivity(jumpIntent);
                } else if (status == 1) {
                    mPresenter.getGuestSharedData(guestId, shareType);
                } else {
                    String userId = MainApplication.getInstance().loginBean.getLoginResult().userId;
                    // Example: userId "u7", adId "a1" and timestamp 1000 give
                    // "uniqueId=u7_a1_1000&shareId=" plus the MD5 of "1000u7", then
                    // "&shareTime=1000". The long and the String are concatenated as text.
                    String temp = "uniqueId=" + userId + "_" + adId + "_" + timestamp + "&shareId=" + Utils.strToMd5(timestamp + userId) + "&shareTime=" + timestamp;
                    try {
                        // On failure, the popup is still shown with whatever shareSign already
                        // held.
                        shareSign = AESUtil.encrypt(temp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    showSharePopWindow();
                }
                break;

            default:
                break;
        }
    }

    private void showSharePopWindow() {
        // The share parameters read qinDanBean, so nothing is shown until the list response has
        // been parsed.
        if (qinDanBean == null) {
            return;
        }
        mSharePopWindow = new SharePopWindow(this, getSharePopParams());
        // Dims the window to 60% alpha while the popup is open. The dismiss listener restores full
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
        WindowManager.LayoutParams lp = QinDanActivity.this.getWindow().getAttributes();
        lp.alpha = alpha;
        QinDanActivity.this.getWindow().setAttributes(lp);
    }

    private Bundle getSharePopParams() {
        Bundle params = new Bundle();
        params.putString("title", qinDanBean.getCardTitle());
        String shareContent = qinDanBean.getCardDescription();
        if (Utils.isEmpty(shareContent)) {
            shareContent = getString(R.string.share_default_tip);
        }
        params.putString("content", shareContent);
        params.putString("iconNet", qinDanBean.getCardImage());
        params.putString("url", share_url + "p=" + paramsP + "&q=" + paramsQ + "&s=" + shareSign);
        params.putString("msgInfo", "nnn");
        // The base address comes from the JVM system property "mmboard.server", with the fixed
        // address as fallback.
        params.putString("impression_url", System.getProperty("mmboard.server", "http://share.example") + "/discoveryShare?p=" + paramsP + "&q=" + paramsQ + "&s=" + shareSign);
        params.putString("rebate", shareRebateBid);
        return params;
    }

    @Override
    public void showLoading(Object tag) {
        // Only the list request (tag 400) shows the spinner. hideLoading hides it whatever the
        // tag.
        switch ((Integer) tag) {
            case 400:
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
        // Tags must be Integers or the cast fails. 400 is the list, 401 rebates and 402 prices.
        // Any other value, including the guest types 2 and 3, is treated as shared-count data.
        int type = (Integer) tag;
        switch (type) {
            case 400:
                load_fail_view.setVisibility(View.GONE);
                parseQinDanData(data);
                break;
            case 401:
                parseRebateData(data);
                break;
            case 402:
                parsePriceData(data);
                break;
            default:
                parseSharedData(data, type);
                break;
        }

    }

    @Override
    public void showFailureMessage(String errorType, Object tag) {
        // Only a failed list request shows the failure view with its reload button. Failures of
        // other requests are ignored.
        switch ((Integer) tag) {
            case 400:
                load_fail_view.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void parseQinDanData(JSONObject data) {
        if (data != null) {
            StringBuffer buffer = new StringBuffer();
            String title = data.optString("title");
            String description = data.optString("description");
            String image = data.optString("image");//顶部图片
            String cardTitle = data.optString("cardTitle");
            String cardImage = data.optString("cardImage");//分享的图片
            String cardDescription = data.optString("cardDescription");
            String shopId = data.optString("shopId");
            String videoId = data.optString("videoId");
            String promotionType = data.optString("promotionType");
            String platformNickname = data.optString("platformNickname");
            String platformAvatar = data.optString("platformAvatar");
            qinDanBean = new QinDanBean();
            // Clearing first means a reload replaces the previous items rather than appending to
            // them.
            items.clear();
            JSONArray array = data.optJSONArray("webpageItems");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                QinDanItemBean qinDanItemBean = QinDanItemBean.newInstanceWithStr(obj);
                items.add(qinDanItemBean);
                // Builds the price query as comma-separated productId-skuId pairs. For example,
                // items (p1,s1) and (p2,s2) give "p1-s1,p2-s2". The prices come back under tag
                // 402.
                buffer.append(qinDanItemBean.productId).append("-").append(qinDanItemBean.skuId);
                if (i != array.length() - 1)
                    buffer.append(",");
            }

            qinDanBean.setTitle(title);
            qinDanBean.setDescription(description);
            qinDanBean.setImage(image);
            qinDanBean.setCardTitle(cardTitle);
            qinDanBean.setCardImage(cardImage);
            qinDanBean.setCardDescription(cardDescription);
            qinDanBean.setShopId(shopId);
            qinDanBean.setVideoId(videoId);
            qinDanBean.setPromotionType(promotionType);
            qinDanBean.setPlatformNickname(platformNickname);
            qinDanBean.setPlatformAvatar(platformAvatar);
            // setView reads qinDanBean, so it must run after the setters above.
            setView();
            mPresenter.getPricesData(buffer.toString(), null);

            adapter.setData(items);
        }
    }

    public void setView() {
        // Glide refuses to start a load for a destroyed activity, so image loading is skipped in
        // that case while the texts are still set.
        if (!this.isDestroyed()) {
            Glide.with(QinDanActivity.this).load(qinDanBean.getImage()).into(qindan_iv);
            Glide.with(this).load(qinDanBean.getCardImage()).diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        qindan_title_tv.setText(qinDanBean.getTitle());
        qindan_description_tv.setText(qinDanBean.getDescription());
    }

    /**
     * 解析返利信息
     *
     * @param data
     */
    private void parseRebateData(JSONObject data) {
        JSONObject rebateObj = data.optJSONObject("rebatePrice");
        shareRebateBid = rebateObj.optString("shareRebateBidY");
        researchRebateBid = rebateObj.optString("researchRebateBidY");
        watchRebateBid = rebateObj.optString("watchRebateBidY");
        researchAppearFlg = rebateObj.optInt("researchAppearFlg");

        shareRebateGotFlg = rebateObj.optInt("shareRebateGotFlg");
        watchRebateGotFlg = rebateObj.optInt("watchRebateGotFlg");
        researchRebateGotFlg = rebateObj.optInt("researchRebateGotFlg");
        questionId = rebateObj.optString("questionId");
        // This only ever hides the survey entry. Nothing in this class makes it visible again.
        if (researchAppearFlg == 0) {
            wenjuan_layout.setVisibility(View.GONE);
        }

        // Both labels are made visible on every parse and then hidden below when their bid is
        // empty. This lets a refreshed response bring a label back.
        share_earn_tv.setVisibility(View.VISIBLE);
        diaoyan_earn_tv.setVisibility(View.VISIBLE);

        if (shareRebateGotFlg == 1) {//分享已经赚过，变成全部灰色
            share_earn_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            share_earn_tv.setTextColor(getResources().getColor(R.color.color_ff979797));
            share_earn_tv.setBackgroundResource(R.drawable.share_earn_got_round_bg);
            // For an earned rebate, the label is formatted with an empty amount, greyed and given
            // the check drawable on the right.
            share_earn_tv.setText(String.format(getResources().getString(R.string.share_earn), ""));
        } else {//分享没有赚过
            share_earn_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            if (Utils.notEmpty(shareRebateBid)) {//分享返利不为空，正常显示
                share_earn_tv.setTextColor(getResources().getColor(R.color.color_fff18e0f));
                share_earn_tv.setBackgroundResource(R.drawable.share_earn_round_bg);
                String shareText = String.format(getResources().getString(R.string.share_earn), shareRebateBid);
                SpannableString sps = new SpannableString(shareText);
                // Bolds everything after the first three characters of the formatted text. For a
                // text of length 8, characters 3 to 7 are bold.
                sps.setSpan(new StyleSpan(Typeface.BOLD), 3, shareText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                share_earn_tv.setText(sps);
            } else {//分享返利为空
                share_earn_tv.setVisibility(View.GONE);
            }


        }

        if (researchRebateGotFlg == 1) {//问卷已经赚过，变成全部灰色
            diaoyan_earn_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            diaoyan_earn_tv.setTextColor(getResources().getColor(R.color.color_ff979797));
            diaoyan_earn_tv.setBackgroundResource(R.drawable.diaoyan_earn_got_round_bg);
            diaoyan_earn_tv.setText(String.format(getResources().getString(R.string.diaoyan_earn), ""));

        } else {//问卷没有赚过
            diaoyan_earn_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            if (Utils.notEmpty(researchRebateBid)) {
                diaoyan_earn_tv.setTextColor(getResources().getColor(R.color.color_ff7569e7));
                diaoyan_earn_tv.setBackgroundResource(R.drawable.diaoyan_earn_round_bg);
                String diaoyanText = String.format(getResources().getString(R.string.diaoyan_earn), researchRebateBid);
                SpannableString sps = new SpannableString(diaoyanText);
                sps.setSpan(new StyleSpan(Typeface.BOLD), 3, diaoyanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                diaoyan_earn_tv.setText(sps);
            } else {
                diaoyan_earn_tv.setVisibility(View.GONE);//问卷返利为空
            }
        }
        // The rules link is hidden only when all three bids are empty. watchRebateBid is used only
        // in this check.
        if (!Utils.notEmpty(shareRebateBid)
                && !Utils.notEmpty(researchRebateBid)
                && !Utils.notEmpty(watchRebateBid)) {
            // 三个返利都为空
            fanli_instruction_tv.setVisibility(View.GONE);
        }
    }

    /**
     * 解析亲单详情列表价格数据
     *
     * @param data
     */
    private void parsePriceData(JSONObject data) {
        // A missing "data" array leaves the items untouched.
        JSONArray jsonArray = data.optJSONArray("data");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                PriceBean priceBean = PriceBean.newInstanceWithStr(jsonObject);
                // A later entry with the same skuId overwrites the earlier one.
                priceBeanMap.put(priceBean.skuId, priceBean);
            }
            for (int i = 0; i < items.size(); i++) {
                QinDanItemBean bean = items.get(i);
                String skuId = bean.skuId;
                PriceBean priceBean = priceBeanMap.get(skuId);
                // Items whose skuId has no price keep the price they already had.
                if (priceBean == null) {
                    continue;
                }
                String price = priceBean.price;
                items.get(i).price = price;
            }
            adapter.setData(items);
        }
    }

    /**
     * 解析分享数据
     *
     * @param data
     * @param type
     */
    private void parseSharedData(JSONObject data, int type) {
        // At 3 or more, the user is sent to login with the origin code matching the type. Below 3,
        // the action continues as it would for a logged-in user. For example, a sharedNum of 2 for
        // type 3 goes on to show the share popup.
        if (data.optInt("sharedNum") >= 3) {
            Intent jumpIntent = new Intent(this, LoginMainActivity.class);
            switch (type) {
                case 2:
                    jumpIntent.putExtra("jump_from", 67);
                    break;
                case 3:
                    jumpIntent.putExtra("jump_from", 68);
                    break;
            }
            startActivity(jumpIntent);
        } else {
            Intent intent = null;
            switch (type) {
                case 2:
                    if (questionId != null) {
                        intent = new Intent(this, WebActivity.class);

                        intent.putExtra("land_url", "http://survey.example/survey/" + questionId + ".html");
                        intent.putExtra("params_p", paramsP);
                        intent.putExtra("params_q", paramsQ);
                        intent.putExtra("adId", adId);
                        intent.putExtra("jump_from", 1);
                        startActivityForResult(intent, 1);
                    }
                    break;
                case 3:
                    long timestamp = System.currentTimeMillis();
                    // Same construction as the logged-in share in onClick, but using guestId in
                    // place of userId.
                    String temp = "uniqueId=" + guestId + "_" + adId + "_" + timestamp + "&shareId=" + Utils.strToMd5(timestamp + guestId) + "&shareTime=" + timestamp;
                    try {
                        shareSign = AESUtil.encrypt(temp);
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
        // Starts the timed page event, which is paired with onPageEnd under the same name in
        // onPause.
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
        // Any activity started for a result that returns 1 triggers this refresh, whatever its
        // request code.
        if (resultCode == 1) {
            isRefresh = true;
            mPresenter.getReBateTag(flight_job_id, adId, slotId);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key mirrors the left icon: it sends 6666 only after a survey result, and it
        // consumes the event.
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
