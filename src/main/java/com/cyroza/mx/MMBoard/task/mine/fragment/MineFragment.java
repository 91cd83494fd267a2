/*
 * Shows the user's own page: a header that changes with the login status held in the
 * application-wide loginBean, account money and diamond figures, an unread-message badge, ranking
 * rows and an ad carousel. onCreateView runs initView, initListener and initData in that order.
 * initData picks the views for the current status and ends in loadUrl, which posts a refresh event
 * and asks presenters for data. That data comes back through showData, keyed by an integer tag.
 * EventBus events received while resumed, activity results and becoming visible again all lead
 * back to initData, setAccount or setMessage, while carousel clicks and page changes report
 * through impressOrClick.
 */
package com.cyroza.mx.MMBoard.task.mine.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyroza.mobile.login.LoginManager;
import com.cyroza.mobile.login.LoginResult;
import com.cyroza.mobile.login.LoginUtil;
import com.cyroza.mx.MMBoard.MainApplication;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.base.BaseFragment;
import com.cyroza.mx.MMBoard.common.bean.EventBean;
import com.cyroza.mx.MMBoard.common.util.LoginUtils;
import com.cyroza.mx.MMBoard.common.util.LruCacheManger;
import com.cyroza.mx.MMBoard.common.util.NumberUtil;
import com.cyroza.mx.MMBoard.common.util.Utils;
import com.cyroza.mx.MMBoard.common.view.CarouselView;
import com.cyroza.mx.MMBoard.common.view.GlideCircleTransform;
import com.cyroza.mx.MMBoard.manger.net.CallBackView;
import com.cyroza.mx.MMBoard.task.jinxuan.activity.WebActivity;
import com.cyroza.mx.MMBoard.task.jinxuan.bean.CarouselBean;
import com.cyroza.mx.MMBoard.task.jinxuan.presenter.JinXuanPresenter;
import com.cyroza.mx.MMBoard.task.mine.activity.DiamondRecordActivity;
import com.cyroza.mx.MMBoard.task.mine.activity.HeroicListActivity;
import com.cyroza.mx.MMBoard.task.mine.activity.InformationActivity;
import com.cyroza.mx.MMBoard.task.mine.activity.MessageActivity;
import com.cyroza.mx.MMBoard.task.mine.activity.RecordActivity;
import com.cyroza.mx.MMBoard.task.mine.activity.SettingActivity;
import com.cyroza.mx.MMBoard.task.mine.bean.LoginBean;
import com.cyroza.mx.MMBoard.task.mine.presenter.BannerPresenter;
import com.cyroza.mx.MMBoard.task.mine.presenter.GetMinePresenter;
import com.ta.utdid2.android.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener, presenter callback and login listener, so every presenter and
 * the login manager created here report back into this one instance.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener, CallBackView, LoginManager.LoginListener {

    private Context mContext;
    private LinearLayout linearLayout;
    private ImageView iv_head;
    private TextView tv_name, tv_id, tv_notlongin;
    private TextView tv_money, tv_diamond;
    private GetMinePresenter getMinePresenter;
    private TextView tv_login, tv_heroic;
    private TextView tv_message;
    private Button tv_go_money;
    private ImageView iv_message;
    private RelativeLayout rl_banner;
    private String TAG = MineFragment.class.getSimpleName();
    /**
     * Assigned from MainApplication in initData; its getLoginStatus values 1, 2 and 3 select the
     * branches in initData and gate several clicks in onClick.
     */
    private LoginBean loginBean;
    /**
     * Request codes 300, 400 and 500 are told apart in onActivityResult; any other request code is
     * treated as a possible login result.
     */
    private static final int REQUEST_CODE = 300;
    private static final int REQUEST_RECORD = 500;
    private LinearLayout rl_record;
    private final static int UPDATE_USER_INFO = 400;
    private JinXuanPresenter mPresenter;

    /**
     * 轮播图
     **/
    private CarouselView carouselView;

    /**
     * Rebuilt by showData for tag 1002 and indexed by position in the carousel listeners and
     * impressOrClick, so it must stay in the same order as the list handed to carouselView.
     */
    private List<CarouselBean> carouselList = new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ui_mine, null);
        mContext = getActivity();
        initView();
        initListener();
        initData();
        // mPresenter is used only by impressOrClick to send the carousel report URLs.
        mPresenter = new JinXuanPresenter(mContext, this);
        return rootView;

    }

    private LinearLayout ll_diamond;

    @Override
    protected void initView() {
        super.initView();
        tv_message = (TextView) rootView.findViewById(R.id.tv_message);
        iv_head = (ImageView) rootView.findViewById(R.id.iv_head);
        tv_login = (TextView) rootView.findViewById(R.id.tv_login);
        tv_heroic = (TextView) rootView.findViewById(R.id.tv_heroic);
        linearLayout = (LinearLayout) rootView.findViewById(R.id.ll_login_info);//账号信息
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_id = (TextView) rootView.findViewById(R.id.tv_id);
        tv_money = (TextView) rootView.findViewById(R.id.tv_money);
        tv_go_money = (Button) rootView.findViewById(R.id.tv_go_money);
        tv_notlongin = (TextView) rootView.findViewById(R.id.tv_notlongin);
        rl_record = (LinearLayout) rootView.findViewById(R.id.rl_record);
        iv_message = (ImageView) rootView.findViewById(R.id.iv_message);
        view_tpo1 = rootView.findViewById(R.id.view_top1);
        carouselView = (CarouselView) rootView.findViewById(R.id.carouselView);
        view_line = rootView.findViewById(R.id.view_line);
        tv_diamond = (TextView) rootView.findViewById(R.id.tv_diamond);
        ll_diamond = (LinearLayout) rootView.findViewById(R.id.ll_diamond);

        rl_banner = (RelativeLayout) rootView.findViewById(R.id.rl_banner);

        //动态设置banner尺寸
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) carouselView.getLayoutParams();
        // Banner height is a quarter of the screen width, e.g. a 1080 px wide screen gives 270 px,
        // keeping a 4:1 banner on any device.
        layoutParams.height = (int) (width * 0.25);
        carouselView.setLayoutParams(layoutParams);

        //轮播图指示点样式
        carouselView.setImage(R.mipmap.mine_icon_point_select, 8, 8, R.mipmap.mine_icon_point_normal);
    }


    @Override
    protected void initListener() {
        super.initListener();

        tv_heroic.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_go_money.setOnClickListener(this);
        rootView.findViewById(R.id.iv_setting).setOnClickListener(this);
        rootView.findViewById(R.id.rl_info).setOnClickListener(this);
        rootView.findViewById(R.id.btn_diamond).setOnClickListener(this);
        ll_diamond.setOnClickListener(this);
        rl_record.setOnClickListener(this);
        iv_message.setOnClickListener(this);
        tv_notlongin.setOnClickListener(this);

        // Created here so it already exists when initData, run right after initListener, reaches
        // loadUrl and calls getMinePresenter.getData.
        getMinePresenter = new GetMinePresenter(this, mContext);

        carouselView.setOnItemClickListener(new CarouselView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The click is reported before the landing page opens; type 1 sends the click URL
                // regardless of the cached per-ad flag.
                impressOrClick(position, 1);
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("adId", carouselList.get(position).getAdId());
                intent.putExtra("params_p", carouselList.get(position).getP());
                intent.putExtra("params_q", carouselList.get(position).getQ());
                intent.putExtra("land_url", carouselList.get(position).getLandPage());
                intent.putExtra("jump_from", 222);
                startActivity(intent);
            }
        });

        carouselView.setOnPageSelectListener(new CarouselView.OnPageSelectListener() {
            @Override
            public void onSelect(int position) {
                // Each page change is a candidate impression; whether it is actually sent depends
                // on the per-ad flag checked in impressOrClick.
                impressOrClick(position, 0);
            }
        });
    }


    /**
     * 打点和点击上报
     *
     * @param position 位置
     * @param type     类别 0 impression 1 click
     */
    private void impressOrClick(int position, int type) {
        // Nothing can be reported before banner data has filled the list.
        if (carouselList.size() == 0) return;
        CarouselBean bean = carouselList.get(position);
        String adid = bean.getAdId();
        // The cached flag governs impressions: type 0 sends the impression URL only when getAdTag
        // returns true, while type 1 forces a report. After any report the flag for that ad id is
        // stored as false, so later page selections of the same ad send no impression until the
        // cache holds true again.
        boolean tag = LruCacheManger.getInstance().getAdTag(adid);
        String url = null;
        if (carouselList.size() != 0) {
            switch (type) {
                case 0:
                    url = bean.getImpressionUrl();
                    break;
                case 1:
                    tag = true;
                    url = bean.getClickUrl();
                    break;
                default:
                    tag = true;
                    break;
            }
            if (tag) {
                LruCacheManger.getInstance().putAdTag(adid, false);
                mPresenter.impressAndClick(url);
            }
        }
    }

    private View view_tpo1, view_line;


    @Override
    protected void initData() {
        super.initData();
        loginBean = MainApplication.getInstance().loginBean;
        // Reset to visible first because initData runs again after status changes, and the
        // logged-out branch hides these views; without the reset a later pass would inherit that
        // hidden state.
        tv_notlongin.setVisibility(View.VISIBLE);
        tv_login.setVisibility(View.VISIBLE);
        iv_message.setVisibility(View.VISIBLE);

        // Status 2 hides the guest prompts and shows the nickname, "ID:" plus the user id and the
        // remote avatar; status 3 blanks money to "---", disables the record row and loads the
        // logged-out avatar.
        switch (loginBean.getLoginStatus()) {
            case 1://未登录

                tv_notlongin.setText(Html.fromHtml(getResources().getString(R.string.mine_yk)));
                tv_login.setText(Html.fromHtml(mContext.getResources().getString(R.string.mine_login_toast)));
                Glide.with(mContext).load(R.mipmap.mine_head_yk).transform(new GlideCircleTransform(mContext)).into(iv_head);
                break;
            case 2://已经登录
                tv_notlongin.setVisibility(View.GONE);
                tv_login.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
                tv_name.setText(loginBean.getNikeName());
                tv_id.setText("ID:" + loginBean.getUserId());
                rl_record.setClickable(true);
                Glide.with(mContext).load(loginBean.getMemberIcon()).placeholder(R.mipmap.mine_head_logout).transform(new GlideCircleTransform(mContext)).into(iv_head);
                break;
            case 3://退出登录
                view_tpo1.setVisibility(View.GONE);
                iv_message.setVisibility(View.GONE);
                tv_message.setVisibility(View.GONE);
                view_line.setVisibility(View.VISIBLE);
                tv_notlongin.setText(getResources().getString(R.string.mine_look_login));
                tv_login.setText(mContext.getResources().getString(R.string.mine_login));
                linearLayout.setVisibility(View.GONE);
                rl_record.setClickable(false);
                tv_money.setText("---");
                Glide.with(mContext).load(R.mipmap.mine_head_logout).transform(new GlideCircleTransform(mContext)).into(iv_head);

                break;
            default:
                break;
        }
        // Logged-out users skip the cached account and message figures, so the placeholders set
        // above stay on screen.
        if (loginBean.getLoginStatus() != 3) {
            setAccount(loginBean.getAccountResult());
            setMessage(loginBean.getMessageCount());
        }


        // Only status 2 may open the diamond record; every other status gets a non-clickable row
        // showing "---".
        if (loginBean.getLoginStatus() == 2) {
            ll_diamond.setClickable(true);
        } else {
            ll_diamond.setClickable(false);
            tv_diamond.setText("---");
        }
        loadUrl();

    }

    /**
     * 访问接口数据
     */
    void loadUrl() {

        // Event 304 is posted for every status except logged out. Ranking data is requested only
        // when logged in, while the banner is fetched in every state, each call building a new
        // BannerPresenter.
        if (loginBean.getLoginStatus() != 3) {
            //刷新账户信息
            EventBean eventBean = new EventBean();
            eventBean.setEventId(304);
            EventBus.getDefault().post(eventBean);
        }

        if (loginBean.getLoginStatus() == 2) {
            getMinePresenter.getData();
        }
        BannerPresenter presenter = new BannerPresenter(mContext, this);
        presenter.getData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 500 comes back from MessageActivity and RecordActivity and reloads data; 300 comes back
        // from SettingActivity and re-reads the login state only when that screen returned
        // RESULT_OK.
        if (requestCode == REQUEST_RECORD) {
            loadUrl();
        } else if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                initData();
            }
        } else if (requestCode == UPDATE_USER_INFO) {//更新用户信息
            tv_name.setText(loginBean.getNikeName());
            String head = loginBean.getMemberIcon();
            if (!StringUtils.isEmpty(head)) {
                Glide.with(this).load(loginBean.getMemberIcon()).placeholder(R.mipmap.mine_head_logout).transform(new GlideCircleTransform(mContext)).into(iv_head);
            }
        } else {
            // Any other request code is offered to LoginUtil; a non-null result is written into
            // the application-wide loginBean.
            LoginResult loginResult = LoginUtil.getLoginResult(requestCode, resultCode, data);
            if (loginResult != null) {//登录
                MainApplication.getInstance().loginBean.setLoginResult(mContext, loginResult);

            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // No break here, so tapping the login prompt falls through to the guest text case and
            // both start login.
            case R.id.tv_login:// 立即登录

            case R.id.tv_notlongin:
                login();
                break;
            case R.id.iv_message://查看消息

                MobclickAgent.onEvent(mContext, "my_msg_click");

                // Opening messages clears the unread count locally, posts event 302 and hides the
                // badge; the REQUEST_RECORD code makes the return trigger loadUrl.
                if (loginBean.getMessageCount() > 0) {
                    loginBean.setMessageCount(0);
                    EventBean eventBean = new EventBean();
                    eventBean.setEventId(302);
                    EventBus.getDefault().post(eventBean);
                    tv_message.setVisibility(View.GONE);
                }

                startActivityForResult(new Intent(mContext, MessageActivity.class), REQUEST_RECORD);
                break;
            case R.id.iv_setting://设置
                startActivityForResult(new Intent(mContext, SettingActivity.class), REQUEST_CODE);
                break;
            case R.id.rl_info://编辑跳转
                // Editing the profile needs status 2; otherwise the tap starts login instead.
                if (loginBean.getLoginStatus() == 2) {
                    startActivityForResult(new Intent(mContext, InformationActivity.class), UPDATE_USER_INFO);
                } else {
                    login();//登录
                }

                break;
            case R.id.rl_record:
                MobclickAgent.onEvent(mContext, "my_rebaterecord_click");

                Intent intent = new Intent(mContext, RecordActivity.class);
                startActivityForResult(intent, REQUEST_RECORD);
                break;
            case R.id.tv_go_money:
                EventBean eventBean = new EventBean();
                eventBean.setEventId(200);
                EventBus.getDefault().post(eventBean);
                break;

            // Reachable only while the row is clickable, which initData allows just for status 2.
            case R.id.ll_diamond:
                Intent diamont_intent = new Intent(mContext, DiamondRecordActivity.class);
                diamont_intent.putExtra("type", 100);
                startActivity(diamont_intent);
                break;
            case R.id.btn_diamond:
                // Posts event 400 when logged in, otherwise starts login.
                if (loginBean.getLoginStatus() == 2) {
                    EventBean exchangeBean = new EventBean();
                    exchangeBean.setEventId(400);
                    EventBus.getDefault().post(exchangeBean);
                } else {
                    login();//登录
                }
                break;
            case R.id.tv_heroic:
                MobclickAgent.onEvent(mContext, "my_wealth_click");
                startActivity(new Intent(mContext, HeroicListActivity.class));
                break;
        }

    }

    /**
     * 手动登录
     */
    void login() {
        // Logs the analytics event, turns off login debug mode and starts login with this fragment
        // as the listener for results and cookie updates.
        MobclickAgent.onEvent(mContext, "my_login");
        LoginManager.setDebug(false);
        LoginManager loginManager = LoginUtils.initMMBoardLogin(mContext, "", this);
        loginManager.login(this);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again the account figures are redrawn for any status but logged out,
        // then initData re-reads the whole state and reloads data.
        if (!hidden) {
            if (loginBean.getLoginStatus() != 3) {
                setAccount(loginBean.getAccountResult());
            }
            initData();

        }
    }

    @Override
    public void showLoading(Object tag) {

    }

    @Override
    public void hideLoading(Object tag) {

    }

    @Override
    public void showData(JSONObject data, Object tag) {
        // tag must be an Integer for these casts; 2000 and 1000 fill ranking rows and 1002
        // rebuilds the carousel, while any other value changes nothing.
        if ((int) tag == 2000) {
            // With no data for 2000 the top row and the wealth list entry are hidden.
            if (data == null) {
                view_tpo1.setVisibility(View.GONE);
                tv_heroic.setVisibility(View.GONE);
            } else {
                view_line.setVisibility(View.VISIBLE);
                tv_heroic.setVisibility(View.VISIBLE);
                setRecordView(rootView.findViewById(R.id.view_top1), data);
            }
        } else if ((int) tag == 1000) {

            // A null object here still shows the row, reading "未上榜" with a zero amount, because
            // setRecordView handles null.
            setRecordView(rootView.findViewById(R.id.vew_mine), data);

        } else if ((int) tag == 1002) {//轮播图
            // Cleared first so a reload replaces rather than appends. Entries without an object or
            // a content object are skipped, and missing string keys become empty strings through
            // optString.
            carouselList.clear();
            JSONArray jsonArray = data == null ? null : data.optJSONArray("adContents");
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                JSONObject content = object == null ? null : object.optJSONObject("content");
                if (content == null) continue;
                CarouselBean carouselBean = new CarouselBean();
                carouselBean.setImpressionUrl(content.optString("impressionUrl"));
                carouselBean.setResourceUrl(content.optString("image"));
                carouselBean.setClickUrl(content.optString("clickUrl"));
                carouselBean.setLandPage(content.optString("landingUrl"));
                carouselBean.setAdId(object.optString("adId"));
                carouselBean.setP(object.optString("p"));
                carouselBean.setQ(object.optString("q"));
                carouselList.add(carouselBean);
            }
            // The rebuilt list is handed over and display restarts at the first item.
            carouselView.setBannerBeanList(carouselList).setIndexPosition(0);
            carouselView.setIntervalTime(carouselList.size()).show();

        }

    }

    /**
     * 设置消息
     */
    void setMessage(int messageCount) {
        // Badge rule: 0 or less hides it, 1 to 99 shows the number, and above 99 shows "99+", e.g.
        // 150 gives "99+".
        String msg = messageCount + "";

        if (messageCount > 0) {
            tv_message.setVisibility(View.VISIBLE);
        } else {
            tv_message.setVisibility(View.GONE);
        }
        if (messageCount > 99) {
            msg = "99+";
        }
        tv_message.setText(msg);
    }


    /**
     * 设置账户信息
     */
    void setAccount(JSONObject data) {

        // A null account object leaves every figure unchanged.
        if (data != null) {
            String result = data.optString("resultY");

            if (loginBean.getLoginStatus() == 2) {
                // Diamond defaults to "0" when absent. "0" or an empty value shows the no-diamond
                // text, while e.g. {"diamond":"12"} shows 12; only status 2 shows a figure at all.
                String diamond = data.optString("diamond", "0");
                if (!diamond.equals("0")&&Utils.notEmpty(diamond)) {//有美钻
                    tv_diamond.setText(diamond);
                }else{
                    tv_diamond.setText("暂无美钻");
                }
            } else {
                tv_diamond.setText("---");
            }
            // Money comes from resultY through NumberUtil.getMoney for every status that reaches
            // this method.
            tv_money.setText(NumberUtil.getMoney(result));

        }
    }

    /**
     * Fills one ranking row, view_top1 or vew_mine, through its own tv_top, tv_name and tv_account
     * children; the local tv_name shadows the header field within this method.
     */
    void setRecordView(View view, JSONObject jsonObject) {

        view.setVisibility(View.VISIBLE);
        view_line.setVisibility(View.GONE);
        TextView tv_top = (TextView) view.findViewById(R.id.tv_top);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_account = (TextView) view.findViewById(R.id.tv_account);

        if (jsonObject == null) {
            tv_top.setText("未上榜");
            tv_name.setText(loginBean.getNikeName());
            tv_account.setText("0");

        } else {

            // A rank of 0 or more shows the user's own position and nickname, e.g. rank 5 gives
            // "第5名"; a missing or negative rank (default -1) shows first place with the name taken
            // from the JSON.
            if (jsonObject.optInt("rank", -1) >= 0) {
                tv_top.setText("第" + jsonObject.optInt("rank") + "名");
                tv_name.setText(loginBean.getNikeName());
            } else {
                tv_top.setText("第1名");
                tv_name.setText(jsonObject.optString("name"));
            }

            // amount defaults to "0" when the key is absent.
            String amount = jsonObject.optString("amount", "0");
            tv_account.setText(amount);
        }


    }

    @Override
    public void showFailureMessage(String msg, Object tag) {
        if ((int) tag == 2000 || (int) tag != 1000) {

        }
        if ((int) tag == 4000) {

        }

    }


    /**
     * 登录回调结果
     */
    @Override
    public void updateResponse(LoginResult loginResult) {
    }

    @Override
    public void updateHeader(String s) {
    }

    /**
     * 更新Cookie
     */
    @Override
    public void updateCookie(Map<String, String> map) {
        // Only the SCN entry is kept; a map without that key stores null.
        loginBean.setSCN(map.get("SCN"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so events posted while paused are not received here;
        // pairing with onPause avoids registering twice, which EventBus rejects.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 消费index的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataCallback(EventBean eventBean) {
        boolean isUser = getUserVisibleHint();


        // Runs on the main thread, so the view updates below need no extra posting.
        switch (eventBean.getEventId()) {
            case 2000://登录成功回掉
                initData();
                break;

            case 300://消息
                // The payload of event 300 must be an Integer count for this cast.
                int messageCount = (int) eventBean.getObject();
                if (messageCount > 0) {//有消息
                    setMessage(messageCount);
                } else {//无消息
                    tv_message.setVisibility(View.GONE);
                }
                break;
            case 301://更新账户
                // An account update refetches ranking data for logged-in users, then draws the
                // account object carried by the event; a null payload leaves the figures
                // unchanged.
                if (loginBean.getLoginStatus() == 2) {//已经登录
                    getMinePresenter.getData();
                }
                setAccount((JSONObject) eventBean.getObject());
                break;

        }
    }
}
