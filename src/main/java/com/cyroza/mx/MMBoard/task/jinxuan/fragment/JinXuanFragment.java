/*
 * Hosts the featured-content screen: a pull-to-refresh list of ad content items with a carousel
 * header of banner ads, filled from a JinXuanPresenter that answers through the CallBackView
 * methods with a numeric tag per request (100 carousel, 101 list, 103 rebate). The first list
 * request returns all item ids, and later pages send back up to ten of them at a time, so idsList,
 * page and jinXuanList are shared state kept consistent by loadListData and parseListData. Each
 * parse ends by posting message 0 to the handler, which refreshes the adapter and closes the
 * refresh indicator. Login changes, seen through EventBus events, visibility changes and returning
 * activities, reload the list, and returning from an item requests rebate numbers that are merged
 * into the items.
 */
package com.cyroza.mx.MMBoard.task.jinxuan.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cyroza.mobile.login.LoginResult;
import com.cyroza.mx.MMBoard.MainApplication;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.base.BaseFragment;
import com.cyroza.mx.MMBoard.common.bean.EventBean;
import com.cyroza.mx.MMBoard.common.util.GomeInfoManger;
import com.cyroza.mx.MMBoard.common.util.ListViewUtil;
import com.cyroza.mx.MMBoard.common.util.LruCacheManger;
import com.cyroza.mx.MMBoard.common.util.Utils;
import com.cyroza.mx.MMBoard.common.view.CarouselView;
import com.cyroza.mx.MMBoard.manger.net.CallBackView;
import com.cyroza.mx.MMBoard.task.jinxuan.activity.HaoDianActivity;
import com.cyroza.mx.MMBoard.task.jinxuan.activity.HaoWuActivity;
import com.cyroza.mx.MMBoard.task.jinxuan.activity.QinDanActivity;
import com.cyroza.mx.MMBoard.task.jinxuan.activity.VideoActivity;
import com.cyroza.mx.MMBoard.task.jinxuan.activity.WebActivity;
import com.cyroza.mx.MMBoard.task.jinxuan.adapter.JinXuanListAdapter;
import com.cyroza.mx.MMBoard.task.jinxuan.bean.CarouselBean;
import com.cyroza.mx.MMBoard.task.jinxuan.bean.JinXuanBean;
import com.cyroza.mx.MMBoard.task.jinxuan.bean.JinXuanContentBean;
import com.cyroza.mx.MMBoard.task.jinxuan.bean.JinXuanShareBean;
import com.cyroza.mx.MMBoard.task.jinxuan.bean.ProductBean;
import com.cyroza.mx.MMBoard.task.jinxuan.bean.RebateBean;
import com.cyroza.mx.MMBoard.task.jinxuan.presenter.JinXuanPresenter;
import com.cyroza.mx.MMBoard.task.mine.activity.RecordActivity;
import com.cyroza.mx.MMBoard.task.mine.bean.LoginBean;
import com.cyroza.pulllistview.PullToRefreshBase;
import com.cyroza.pulllistview.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own title-bar and back-to-top views and as the presenter's
 * view callback, so every network result and failure arrives through showData, showFailureMessage,
 * showLoading and hideLoading.
 */
public class JinXuanFragment extends BaseFragment implements View.OnClickListener, CallBackView {
    private String TAG = JinXuanFragment.class.getSimpleName();
    private Context mContext;
    private View rootView;
    private PullToRefreshListView mPullListView;
    private ListView listView;
    /**
     * Holds the slot id from the latest list response; it is static, so every instance shares it,
     * and it is passed to the detail screens opened from the list.
     */
    public static String slotId;
    private List<CarouselBean> carouselList = new ArrayList<>();
    private List<JinXuanBean> jinXuanList = new ArrayList<>();

    private JinXuanListAdapter adapter;
    private JinXuanPresenter mPresenter;
    private View headerView, footerView, progressView;
    private CarouselView carouselView;
    private Handler handler;
    private TextView titleTv;
    private TextView earnRuleTv;
    private TextView reload_view;
    private View load_fail_view;
    /**
     * Ids still waiting to be requested; parseListData fills it on page 1 and loadListData takes
     * up to count ids from its front for each later page.
     */
    private List<String> idsList = new ArrayList<>();
    /**
     * Current page number; 1 means a full reload, in which the list is cleared and the id queue is
     * rebuilt from the response.
     */
    private int page = 1;
    /**
     * Largest number of ids sent in one page request.
     */
    private int count = 10; //每次请求条数
    private ImageButton backtoTop_ibt;
    /**
     * Screen height in pixels, used as the scroll distance after which the back-to-top button
     * appears.
     */
    private int screenHight;
    /**
     * Login status seen at the last load; comparing it with the current status tells
     * onHiddenChanged and onActivityResult whether the list must be reloaded for a different user.
     */
    private int status_login_last;
    private LoginBean loginBean;
    /**
     * Set only while the login status is 2, the status in which a login result with a user id is
     * read.
     */
    private String userId;//登录的用户id

    @SuppressLint({"NewApi", "ValidFragment"})
    public JinXuanFragment() {
    }

    /**
     * Keeps the given context; the no-argument constructor leaves it null, and onCreate then falls
     * back to the host activity.
     */
    @SuppressLint({"NewApi", "ValidFragment"})
    public JinXuanFragment(Context context) {
        mContext = context;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Covers the no-argument constructor path, since initView and initData use mContext for
        // inflating and system services.
        if (mContext == null) {
            mContext = getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreateView runs initView, and onActivityCreated later runs initListener and then
        // initData, so views exist before listeners and data requests touch them.
        rootView = inflater.inflate(R.layout.ui_jinxuan, null);
        initView();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListener();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        mPullListView = (PullToRefreshListView) rootView.findViewById(R.id.jixuan_listview);
        // The carousel header and footer are inflated with the context, not attached to a parent;
        // only the header is added to the list here.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.ui_jinxuan_carousel, null);
        footerView = LayoutInflater.from(mContext).inflate(R.layout.ui_jinxuan_footer, null);
        carouselView = (CarouselView) headerView.findViewById(R.id.carouselView);
        listView = mPullListView.getRefreshableView();
        // The header is added before the adapter is set in initData; parseCarousel may later
        // remove or re-add it depending on the carousel response.
        listView.addHeaderView(headerView);
        titleTv = (TextView) rootView.findViewById(R.id.titleTv);
        earnRuleTv = (TextView) rootView.findViewById(R.id.rightTv);
        backtoTop_ibt = (ImageButton) rootView.findViewById(R.id.backtotop_ibt);
        earnRuleTv.setText(getString(R.string.earn_rule));
        titleTv.setText(getString(R.string.jixuan));
        // Both pull directions are on: pulling down reloads page 1 and pulling up requests the
        // next page.
        mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullListView.setPullToRefreshOverScrollEnabled(false);
        ListViewUtil.setListViewRefreshText(mContext, mPullListView);
        ListViewUtil.setListViewLoadText(mContext, mPullListView);
        progressView = rootView.findViewById(R.id.loading_prgbar);
        load_fail_view = rootView.findViewById(R.id.load_fail_view);
        reload_view = (TextView) rootView.findViewById(R.id.reload_tv);

    }

    @Override
    protected void initData() {
        super.initData();
        // Reads the screen height once; the scroll listener compares the computed scroll offset
        // against it.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        screenHight = dm.heightPixels;
        loginBean = MainApplication.getInstance().loginBean;
        // Snapshots the login status so later checks can tell that it has changed.
        status_login_last = loginBean.getLoginStatus();
        if (loginBean.getLoginStatus() == 2) {
            userId = loginBean.getLoginResult().userId;
        }
        progressView.setVisibility(View.VISIBLE);
        mPresenter = new JinXuanPresenter(mContext, this);
        adapter = new JinXuanListAdapter(mContext, jinXuanList);
        mPullListView.setAdapter(adapter);
        mPresenter.getCarouselData();
        // Every parse posts message 0 here, so the adapter refresh and the end of the refresh
        // animation happen in one place.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        adapter.notifyDataSetChanged();
                        mPullListView.onRefreshComplete();
                        break;
                }
            }
        };
        // Requires a fragment argument bundle; the list and earnings data are fetched here only
        // when "isLogin" is 0, otherwise a later call to getData is needed.
        int isLogin = getArguments().getInt("isLogin");
        if (isLogin == 0) {
            getData();
        }


    }

    public void getData() {
        // The list is requested only when a guest id exists, while the earnings request is sent
        // either way.
        if (GomeInfoManger.getInstance(mContext).getGuestId() != null) {
            loadListData(1, true);
        }
        mPresenter.getEarnData();
    }

    @Override
    protected void initListener() {
        super.initListener();
        earnRuleTv.setOnClickListener(this);
        reload_view.setOnClickListener(this);
        //点击轮播图条目的监听
        carouselView.setOnItemClickListener(new CarouselView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Reports the click (type 1) before opening the ad's landing page in WebActivity.
                impressOrClick(position, 1);
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("adId", carouselList.get(position).getAdId());
                intent.putExtra("params_p", carouselList.get(position).getP());
                intent.putExtra("params_q", carouselList.get(position).getQ());
                intent.putExtra("land_url", carouselList.get(position).getLandPage());
                intent.putExtra("jump_from", 222);  //来自于轮播图
                startActivity(intent);

            }
        });
        // 监听轮播图选中的条目(曝光)
        carouselView.setOnPageSelectListener(new CarouselView.OnPageSelectListener() {
            @Override
            public void onSelect(int position) {
                // Type 0 reports an impression each time a banner page becomes selected;
                // impressOrClick decides whether the report is actually sent.
                impressOrClick(position, 0);
            }
        });
        //list listener
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down is a full reload: the items, the ad tag cache and the carousel are
                // all refetched from page 1.
                jinXuanList.clear();
                LruCacheManger.getInstance().removeAll();
                mPresenter.getCarouselData();//精选下拉刷新也刷新轮播图
                page = 1;
                loadListData(page, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // loadListData stores the page again, and for pages after 1 it either requests the
                // next batch of ids or, when none are left, just ends the refresh.
                page++;
                loadListData(page, false);
            }
        });
        mPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // ListView positions count header views, so subtracting the header count gives the
                // index in jinXuanList; for example with one header, position 3 is item 2.
                int head = listView.getHeaderViewsCount();
                MobclickAgent.onEvent(mContext, "selected_content_click", jinXuanList.get(position - head).getContentBean().getAd_id());
                // The adapter's view type picks the detail screen: 0 web page, 1 HaoDianActivity,
                // 2 video, 3 QinDanActivity, 4 HaoWuActivity; any other type leaves the intent
                // without a target class.
                int type = adapter.getItemViewType(position - head);
                switch (type) {
                    case 0:
                        intent.setClass(mContext, WebActivity.class);
                        intent.putExtra("jump_from", 555); //来自于精选列表
                        break;
                    case 1:
                        intent.setClass(mContext, HaoDianActivity.class);
                        break;
                    case 2:
                        intent.setClass(mContext, VideoActivity.class);
                        break;
                    case 3:
                        intent.setClass(mContext, QinDanActivity.class);
                        break;
                    case 4:
                        intent.setClass(mContext, HaoWuActivity.class);
                        break;
                }
                intent.putExtra("adId", jinXuanList.get(position - head).getContentBean().getAd_id());
                intent.putExtra("flight_job_id", jinXuanList.get(position - head).getContentBean().getFlight_job_id());
                intent.putExtra("params_p", jinXuanList.get(position - head).getP());
                intent.putExtra("params_q", jinXuanList.get(position - head).getQ());
                intent.putExtra("land_url", jinXuanList.get(position - head).getContentBean().getLanding_url());
                intent.putExtra("slotId", slotId);
                // onActivityResult starts the rebate refresh when the detail screen returns result
                // code 6666.
                startActivityForResult(intent, 6666);
                // The click is reported through the adapter, which holds the list items, unlike
                // the carousel, which reports through impressOrClick.
                adapter.impressOrClick(position - head, 1);
            }
        });
        backtoTop_ibt.setOnClickListener(this);
        mPullListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // ListView has no total scroll offset, so the listener records the height and top of
            // each item seen as first visible, keyed by position, and sums them to estimate the
            // offset.
            int mCurrentfirstVisibleItem;
            SparseArray recordSp = new SparseArray(0);

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mCurrentfirstVisibleItem = firstVisibleItem;
                View firstView = view.getChildAt(0);
                if (null != firstView) {
                    // The record for a position is reused, so its height and top are overwritten
                    // with the latest values each time that position is first visible.
                    ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
                    if (null == itemRecord) {
                        itemRecord = new ItemRecod();
                    }
                    itemRecord.height = firstView.getHeight();
                    itemRecord.top = firstView.getTop();
                    recordSp.append(firstVisibleItem, itemRecord);
                    // The button appears once the offset passes the screen height minus 75dp and
                    // hides again below that.
                    int ScrollY = getScrollY();
                    if (ScrollY > screenHight - Utils.dp2px(mContext, 75)) {
                        backtoTop_ibt.setVisibility(View.VISIBLE);
                    } else {
                        backtoTop_ibt.setVisibility(View.GONE);
                    }
                }
            }

            // Adds the stored heights of all positions above the first visible one, then subtracts
            // that item's top, which is zero or negative. Example: heights 200 and 300 for
            // positions 0 and 1, first visible item 2 with top -50 gives 500 + 50 = 550; positions
            // never recorded add nothing.
            private int getScrollY() {
                int height = 0;
                for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
                    ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
                    if (null != itemRecod) {
                        height += itemRecod.height;
                    }
                }
                ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
                if (null == itemRecod) {
                    itemRecod = new ItemRecod();
                }
                return height - itemRecod.top;
            }

            class ItemRecod {
                int height = 0;
                int top = 0;
            }
        });
    }

    /**
     * 加载列表数据
     */
    public void loadListData(int page, boolean isShowloading) {
        // For pages after 1, takes up to count ids from the front of idsList, joins them with
        // commas and drops them from the queue. Example: 25 queued ids gives requests of 10, 10
        // and 5, then the next pull-up finds the queue empty and only closes the refresh.
        this.page = page;
        StringBuffer adIds = new StringBuffer();
        if (page != 1) {
            if (idsList.size() > 0) {
                int min = Math.min(count, idsList.size());
                for (int i = 0; i < min; i++) {
                    adIds.append(idsList.get(i));
                    if (i < min - 1) {
                        adIds.append(",");
                    }
                }
                // The queue becomes the remaining tail, so each id is sent only once per reload.
                List<String> temp = idsList.subList(min, idsList.size());
                idsList = temp;
                mPresenter.getListData(adIds.toString(), isShowloading);

            } else {
                // With no ids left nothing is requested, so message 0 is sent to stop the pull-up
                // indicator.
                handler.sendEmptyMessage(0);
            }

        } else {
            // Page 1 sends an empty id string, and parseListData rebuilds the id queue from that
            // response.
            jinXuanList.clear();
            mPresenter.getListData(adIds.toString(), isShowloading);
        }

    }

    /**
     * Rebuilds the carousel from "adContents"; when that array is absent the header is removed
     * from the list.
     */
    private void parseCarousel(JSONObject data) {
        try {
            carouselList.clear();
            JSONArray adContents = data.optJSONArray("adContents");
            if (adContents == null) {
                listView.removeHeaderView(headerView);
            } else {
                // Re-adds the carousel header only when the list reports exactly one header view.
                if (listView.getHeaderViewsCount() == 1) {
                    listView.addHeaderView(headerView);
                }
                for (int i = 0; i < adContents.length(); i++) {
                    JSONObject adObject = adContents.optJSONObject(i);
                    String content = adObject.optString("content");
                    String adId = adObject.optString("adId");
                    String p = adObject.optString("p");
                    String q = adObject.optString("q");
                    // Each entry's "content" is a JSON string and is parsed here; a parse failure
                    // throws JSONException, which stops the loop and leaves any banners added so
                    // far in carouselList without being shown.
                    JSONObject contentObj = new JSONObject(content);
                    CarouselBean bean = new CarouselBean();
                    String impressionUrl = contentObj.optString("impressionUrl");
                    String clickUrl = contentObj.optString("clickUrl");
                    String landPage = contentObj.optString("landPage");
                    String resourceType = contentObj.optString("resourceType");
                    String resourceUrl = contentObj.optString("resourceUrl");
                    bean.setClickUrl(clickUrl);
                    bean.setImpressionUrl(impressionUrl);
                    bean.setLandPage(landPage);
                    bean.setResourceType(resourceType);
                    bean.setResourceUrl(resourceUrl);
                    bean.setAdId(adId);
                    bean.setP(p);
                    bean.setQ(q);
                    carouselList.add(bean);
                }
                // The banner list is handed to the view, which is then started with an interval of
                // 3 and index position 2.
                carouselView.setBannerBeanList(carouselList).setIndexPosition(2);
                carouselView.setIntervalTime(3)
                        .show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 精选列表数据解析
     *
     * @param data
     */
    private void parseListData(JSONObject data) {
        // A missing slotId becomes an empty string, because optString falls back to an empty
        // string.
        slotId = data.optString("slotId");
        // On page 1 the id queue is replaced from "ids"; if the array is missing the refresh is
        // closed and no items are parsed from this response.
        if (page == 1) {
            idsList.clear();
            JSONArray idsArray = data.optJSONArray("ids");
            if (idsArray == null) {
                handler.sendEmptyMessage(0);
                return;
            }
            for (int i = 0; i < idsArray.length(); i++) {
                String ids = null;
                try {
                    ids = idsArray.getString(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                idsList.add(ids);
            }
        }
        JSONArray adContents = data.optJSONArray("adContents");
        // A missing "adContents" adds no items but still reaches message 0 at the end.
        for (int i = 0; adContents != null && i < adContents.length(); i++) {
            JinXuanBean bean = new JinXuanBean();
            try {
                JSONObject adObj = adContents.optJSONObject(i);
                JSONObject contentObj = adObj.optJSONObject("contentObject");
                JinXuanContentBean jinXuanContentBean = new JinXuanContentBean();
                jinXuanContentBean.setImpression_url(contentObj.optString("impression_url"));
                jinXuanContentBean.setClick_url(contentObj.optString("click_url"));
                jinXuanContentBean.setAd_id(contentObj.optString("ad_id"));
                jinXuanContentBean.setShare_rebate_flag(contentObj.optString("share_rebate_flag"));
                jinXuanContentBean.setFlight_job_id(contentObj.optString("flight_job_id"));
                jinXuanContentBean.setLink_type(contentObj.optInt("link_type"));
                jinXuanContentBean.setLanding_url(contentObj.optString("landing_url"));
                jinXuanContentBean.setPromotion_id(contentObj.optString("promotion_id"));
                jinXuanContentBean.setPromotion_title(contentObj.optString("promotion_title"));
                JSONArray jsonArray = contentObj.optJSONArray("promotion_images");
                // This local count is the number of images and hides the page-size field within
                // the loop.
                int count = jsonArray == null ? 0 : jsonArray.length();
                String[] imgs = new String[count];
                for (int k = 0; k < count; k++) {
                    imgs[k] = contentObj.optJSONArray("promotion_images").getString(k);
                }
                jinXuanContentBean.setPromotion_images(imgs);
                jinXuanContentBean.setPromotion_description(contentObj.optString("promotion_description"));
                jinXuanContentBean.setTopic_comment_num(contentObj.optString("topic_comment_num"));
                jinXuanContentBean.setShop_collection_num(contentObj.optString("shop_collection_num"));
                jinXuanContentBean.setShop_name(contentObj.optString("shop_name"));
                jinXuanContentBean.setShop_logo(contentObj.optString("shop_logo"));
                JSONArray productArray = contentObj.optJSONArray("products");
                List<ProductBean> productBeanList = new ArrayList<>();
                for (int j = 0; productArray != null && j < productArray.length(); j++) {
                    ProductBean productBean = ProductBean.newInstanceWithStr(productArray.optJSONObject(j));
                    productBeanList.add(productBean);
                }
                jinXuanContentBean.setProductList(productBeanList);
                // The share and praise counters come from "sharePraiseNum" beside the content
                // object; parseRebateData later overwrites them with rebate data.
                JSONObject shareObj = adObj.optJSONObject("sharePraiseNum");
                JinXuanShareBean jinXuanShareBean = JinXuanShareBean.newInstanceWithStr(shareObj);
                bean.setShareBean(jinXuanShareBean);
                bean.setContentBean(jinXuanContentBean);
                String p = adObj.optString("p");
                String q = adObj.optString("q");
                String adId = adObj.optString("adId");
                bean.setP(p);
                bean.setQ(q);
                bean.setAdId(adId);
            } catch (JSONException e) {
                // An item whose images fail to read is skipped, and the remaining items are still
                // added.
                e.printStackTrace();
                continue;
            }
            jinXuanList.add(bean);
        }
        //下拉刷新或者自动加载下一页
        handler.sendEmptyMessage(0);

    }

    /**
     * 曝光和点击
     */
    private void impressOrClick(int position, int type) {
        // Type 0 sends the banner's impression URL only while its cached ad tag is true and then
        // sets the tag false; type 1 always sends the click URL and also sets the tag false.
        // Nothing is sent when the carousel is empty.
        if (carouselList.size() == 0) {
            return;
        }
        CarouselBean bean = carouselList.get(position);
        boolean tag = LruCacheManger.getInstance().getAdTag(bean.getAdId());
        String url = null;
        if (carouselList.size() != 0) {
            switch (type) {
                case 0:
                    url = bean.getImpressionUrl();
                    if (tag) {
                        LruCacheManger.getInstance().putAdTag(bean.getAdId(), false);
                        mPresenter.impressAndClick(url); //曝光处通知后台
                    }
                    break;
                case 1:
                    url = bean.getClickUrl();
                    LruCacheManger.getInstance().putAdTag(bean.getAdId(), false);
                    mPresenter.impressAndClick(url);
                    break;
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the earnings record screen with request code 1000.
            case R.id.leftTv:
                MobclickAgent.onEvent(mContext, "selected_earned_number");
                startActivityForResult(new Intent(mContext, RecordActivity.class), 1000);
                break;
            case R.id.rightTv:
                MobclickAgent.onEvent(mContext, "selected_rule_click");
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("land_url", "https://events.example/rebate-rule.html");
                startActivity(intent);
                break;
            case R.id.reload_tv:
                load_fail_view.setVisibility(View.GONE);
                mPresenter.getCarouselData();//加载轮播图
                // Retrying after a failure reloads both the carousel and page 1, with the loading
                // view shown.
                loadListData(1, true);
                break;
            case R.id.backtotop_ibt:
                // Jumping to position 0 brings back the header, and the scroll listener then hides
                // the back-to-top button.
                listView.setSelection(0);
                break;
        }

    }

    @Override
    public void showLoading(Object tag) {
        // The tag is unboxed as an Integer, and only list requests (tag 101) drive the full-screen
        // progress view.
        int type = (Integer) tag;
        switch (type) {
            case 101:
                progressView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void hideLoading(Object tag) {
        int type = (Integer) tag;
        switch (type) {
            case 101:
                progressView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void showData(JSONObject data, Object tag) {
        // Routes each response by request tag: 100 to the carousel, 101 to the list, 103 to the
        // rebate merge; other tags are ignored.
        int type = (Integer) tag;
        switch (type) {
            case 100:
                parseCarousel(data);
                break;
            case 101:
                parseListData(data);
                break;
            case 103:
                parseRebateData(data);
                break;
        }
    }

    @Override
    public void showFailureMessage(String msg, Object tag) {
        // Only a failed list request shows the failure view, which the retry text hides again; the
        // pull indicator is closed so it does not stay spinning.
        int type_tag = (int) tag;
        switch (type_tag) {
            case 101://页面加载失败
                load_fail_view.setVisibility(View.VISIBLE);
                mPullListView.onRefreshComplete();
                break;
        }

    }

    //------------------------------------登录回调部分-----------------------------------------------
    @Override
    public void onResume() {
        // The EventBus subscription lasts only from onResume to onPause, so login events sent
        // while paused are not received here.
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Login success (2000) and logout (2002) reload page 1 and the earnings, but only while the
     * fragment is not hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataCallback(EventBean eventBean) {
        if (!isHidden()) {
            switch (eventBean.getEventId()) {
                case 2000://登录成功
                case 2002://注销成功
                    if (GomeInfoManger.getInstance(mContext).getGuestId() != null) {
                        loadListData(1, true);
                    }
                    mPresenter.getEarnData();
                    break;
            }
        }
    }

    /**
     * When the fragment is shown again, reloads if the login status changed since the last load,
     * or if a user is logged in with a different user id.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            LoginResult loginResult = loginBean.getLoginResult();
            if (status_login_last != loginBean.getLoginStatus() || (loginBean.getLoginStatus() == 2 && loginResult != null && !userId.equals(loginResult.userId))) {
                changeLoginStatus(loginResult);
            }
        }
    }

    /**
     * 登录状态改变(获得登录id,请求接口)
     *
     * @param loginResult
     */
    void changeLoginStatus(LoginResult loginResult) {
        // Stores the new user id, clears the ad tag cache and reloads page 1, then records the
        // current status so the same change does not trigger a second reload.
        if (loginBean.getLoginStatus() == 2) {
            userId = loginResult.userId;
        }
        LruCacheManger.getInstance().removeAll();
        page = 1;
        loadListData(page, false);
        status_login_last = loginBean.getLoginStatus();
    }

    /**
     * This handles results from both the item screens (6666) and the earnings record screen
     * (1000).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is checked, not the request code, so any screen returning 6666 starts a
        // rebate refresh.
        if (resultCode == 6666) {
            refreshRebateData();

        }
        // Covers a login or logout made inside the opened screen.
        if (status_login_last != loginBean.getLoginStatus()) {
            changeLoginStatus(loginBean.getLoginResult());
        }
    }

    /**
     * 页面返回请求返利接口
     */
    //精选列表返回时请求返利接口
    private void refreshRebateData() {
        // Sends every loaded item as "flightJobId:adId" pairs joined by commas; for example two
        // items give "f1:a1,f2:a2". The user id is added for status 2, the guest id for status 1,
        // and nothing is sent when the list is empty.
        if (jinXuanList.size() != 0) {
            StringBuffer buffer = new StringBuffer();
            int size = jinXuanList.size();
            for (int i = 0; i < size; i++) {
                JinXuanContentBean bean = jinXuanList.get(i).getContentBean();
                String flight_job_id = bean.getFlight_job_id();
                String ad_id = bean.getAd_id();//需要flightJobId和adId
                buffer.append(flight_job_id).append(":").append(ad_id);
                if (i < size - 1) {
                    buffer.append(",");
                }
            }
            Map<String, String> paramsMap = new HashMap<>();
            if (loginBean.getLoginStatus() == 2) {
                userId = loginBean.getLoginResult().userId;
                paramsMap.put("userId", userId);
            } else if (loginBean.getLoginStatus() == 1) {
                paramsMap.put("guestId", GomeInfoManger.getInstance(mContext).getGuestId());
            }
            paramsMap.put("flightAdId", buffer.toString());
            mPresenter.getRebateData(paramsMap);
        }
    }

    /**
     * Rebate entries keyed by ad_id; entries stay in the map across responses and newer ones
     * replace older ones with the same key.
     */
    private Map<String, RebateBean> rebateBeanMap = new HashMap<>();

    /**
     * 解析返利数据
     */
    private void parseRebateData(JSONObject data) {
        // Matches the rebate entries to list items by the item's top-level adId and copies the
        // counts, bids and received flags into each item's share bean, so the adapter redraws them
        // when message 0 is handled; items without a matching entry keep their values.
        JSONArray array = data.optJSONArray("data");
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            RebateBean bean = RebateBean.newInstanceWithStr(object);
            rebateBeanMap.put(bean.ad_id, bean);
        }
        //给返利数据重新赋值
        for (int i = 0; i < jinXuanList.size(); i++) {
            String adId = jinXuanList.get(i).getAdId();
            RebateBean bean = rebateBeanMap.get(adId);
            if (bean == null) {
                continue;
            }
            jinXuanList.get(i).getShareBean().pariseNum = bean.parise_num;
            jinXuanList.get(i).getShareBean().pariseStatus = bean.parise_status;
            jinXuanList.get(i).getShareBean().shareNum = bean.share_num;
            jinXuanList.get(i).getShareBean().shareRebateBid = bean.share_rebate_bidY;
            jinXuanList.get(i).getShareBean().researchRebateBid = bean.research_rebate_bidY;
            jinXuanList.get(i).getShareBean().watchRebateBid = bean.watch_rebate_bidY;
            jinXuanList.get(i).getShareBean().shareRebateGotFlg = bean.share_rebate_got_flg;
            jinXuanList.get(i).getShareBean().watchRebateGotFlg = bean.watch_rebate_got_flg;
            jinXuanList.get(i).getShareBean().researchRebateGotFlg = bean.research_rebate_got_flg;
            jinXuanList.get(i).getShareBean().pariseNum = bean.parise_num;
        }
        handler.sendEmptyMessage(0);
    }

}
