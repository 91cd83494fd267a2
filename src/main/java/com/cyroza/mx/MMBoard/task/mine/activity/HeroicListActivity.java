/*
 * Shows a ranking whose first three entries fill a list header and whose remaining entries fill
 * the list. initView builds the header and wires the buttons, initData hides the overlay and asks
 * HeroicListPresenter for data, and the presenter answers through showData, showFailureMessage or
 * showErrorMessage. Fewer than three entries are padded with placeholders so all three header
 * slots are filled. Page start and end are reported to MobclickAgent as the screen resumes and
 * pauses.
 */
package com.cyroza.mx.MMBoard.task.mine.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.base.BaseActivity;
import com.cyroza.mx.MMBoard.common.util.NumberUtil;
import com.cyroza.mx.MMBoard.manger.net.MvpView;
import com.cyroza.mx.MMBoard.task.mine.adapter.HeroicAdapter;
import com.cyroza.mx.MMBoard.task.mine.bean.HeroicBean;
import com.cyroza.mx.MMBoard.task.mine.presenter.HeroicListPresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HeroicListActivity extends BaseActivity implements MvpView,View.OnClickListener {
    private String TAG = HeroicListPresenter.class.getSimpleName();
    /**
     * Created with the activity and only ever appended to in showData.
     */
    private List<HeroicBean> heroicBeanList = new ArrayList<>();
    private HeroicAdapter heroicAdapter;
    private ListView listView;
    private View view_loading, layout_loading;
    private TextView tv_toast, tv_top1_name, tv_top2_name, tv_top3_name;
    private TextView tv_account1,tv_account2,tv_account3;
    private Button btn_reload;
    private ProgressBar loading_prgbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_heroic);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        // Inflated without a parent and searched by id within itself, since its views only join
        // the list once added as a header.
        View header = LayoutInflater.from(this).inflate(R.layout.ui_head_heroic, null);
        listView = (ListView) findViewById(R.id.listView);
        layout_loading = findViewById(R.id.layout_loading);
        tv_toast = (TextView) findViewById(R.id.tv_toast);
        loading_prgbar = (ProgressBar) findViewById(R.id.loading_prgbar);

        tv_account1 = (TextView) header.findViewById(R.id.tv_account1);
        tv_account2 = (TextView) header.findViewById(R.id.tv_account2);
        tv_account3 = (TextView) header.findViewById(R.id.tv_account3);
        tv_top1_name = (TextView) header.findViewById(R.id.tv_top1_name);
        tv_top2_name = (TextView) header.findViewById(R.id.tv_top2_name);
        tv_top3_name = (TextView) header.findViewById(R.id.tv_top3_name);
        // Same id as layout_loading, so both fields refer to one view.
        view_loading = findViewById(R.id.layout_loading);
        btn_reload = (Button) findViewById(R.id.btn_reload);
        listView.addHeaderView(header);
        findViewById(R.id.iv_back).setOnClickListener(this);
        btn_reload.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getResources().getString(R.string.heroic_title));
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * 回调数据
     * @param obj
     */
    @Override
    public void showData(JSONObject obj) {
        // A null object and a missing or empty "data" array both show the no-data text with the
        // spinner hidden and the reload button invisible.
        if (obj == null) {
            getDataLoading(View.GONE, "暂无排行数据");
            btn_reload.setVisibility(View.INVISIBLE);
            return;
        }
        JSONArray array = obj.optJSONArray("data");
        if (array != null && array.length() > 0) {
            layout_loading.setVisibility(View.GONE);
            for (int i = 0;i < array.length();i++) {
                JSONObject itemObj = array.optJSONObject(i);
                heroicBeanList.add(new HeroicBean(itemObj));
            }
            // Pads up to three with placeholders named "***" with amount -1.0. Traced: two entries
            // get one placeholder and the list gets an empty range; five entries fill the header
            // and leave two rows.
            if (heroicBeanList.size() < 3) {
                for (int i = heroicBeanList.size();i < 3;i++) {
                    HeroicBean heroicBean = new HeroicBean();
                    heroicBean.setAmount(-1.0);
                    heroicBean.setName("***");
                    heroicBeanList.add(heroicBean);
                }
            }
            for (int i = 0;i < 3;i++) {
                initTopView(i, heroicBeanList.get(i));
            }
            // subList is a view of heroicBeanList from index 3 on, not a copy.
            heroicAdapter = new HeroicAdapter(this, heroicBeanList.subList(3, heroicBeanList.size()));
            listView.setAdapter(heroicAdapter);
        } else {
            getDataLoading(View.GONE, "暂无排行数据");
            btn_reload.setVisibility(View.INVISIBLE);
        }
    }

    void initTopView(int position, HeroicBean heroicBean) {
        // Positions 0 to 2 map to the three header slots; any other position is ignored.
        String amount = NumberUtil.getMoney(heroicBean.getAmount());
        switch (position) {
            case 0:
                tv_account1.setText(amount);
                tv_top1_name.setText(heroicBean.getName());
                break;
            case 1:
                tv_account2.setText(amount);
                tv_top2_name.setText(heroicBean.getName());
                break;
            case 2:
                tv_account3.setText(amount);
                tv_top3_name.setText(heroicBean.getName());
                break;
            default:
                break;
        }
    }

    @Override
    public void showFailureMessage(String msg) {
        // Request and network errors both end with the spinner hidden, a message shown and the
        // reload button visible.
        getDataLoading(View.GONE, "请求出错：" + msg);
        btn_reload.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorMessage() {
        getDataLoading(View.GONE, "财富英雄榜请求失败");
        btn_reload.setVisibility(View.VISIBLE);
    }

    /**
     * 展示是否加载中
     * @param visibility
     * @param text
     */
    void getDataLoading(int visibility, String text) {
        // The overlay is shown every time; the visibility argument only affects the spinner, and a
        // null text leaves the message view as it was.
        view_loading.setVisibility(View.VISIBLE);
        loading_prgbar.setVisibility(visibility);
        if (text != null) {
            tv_toast.setVisibility(View.VISIBLE);
            tv_toast.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_reload:
                initData();
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Hides the overlay before the request, which also clears an earlier error view when
        // reloading.
        view_loading.setVisibility(View.GONE);
        HeroicListPresenter heroicListPresenter = new HeroicListPresenter(this, this);
        heroicListPresenter.getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name goes to onPageEnd in onPause, pairing the two calls for this screen.
        MobclickAgent.onPageStart("wealth_time");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("wealth_time");
        MobclickAgent.onPause(this);
    }
}
