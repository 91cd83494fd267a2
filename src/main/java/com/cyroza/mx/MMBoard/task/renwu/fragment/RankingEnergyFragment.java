/*
 * Shows the energy leaderboard in a pull-to-refresh list. initData hides the loading layout and
 * asks GetEnergyTopPresenter, built with this fragment, for data; setData builds RankingBean rows
 * from the reply's "data" array and binds them through a new RankingAdapter. rankingBeanList is
 * null until the first non-empty reply, which decides whether a later failure clears the screen or
 * only toasts. Umeng page timing brackets the fragment between onResume and onPause.
 */
package com.cyroza.mx.MMBoard.task.renwu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyroza.mobile.frame.view.ToastUtils;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.task.mmboard.fragment.BaseFragment;
import com.cyroza.mx.MMBoard.task.renwu.adapter.RankingAdapter;
import com.cyroza.mx.MMBoard.task.renwu.bean.RankingBean;
import com.cyroza.mx.MMBoard.task.renwu.presenter.GetEnergyTopPresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：能量排行榜
 */
public class RankingEnergyFragment extends BaseFragment {
    private String TAG = RankingEnergyFragment.class.getSimpleName();

    /**
     * Stays null until a non-empty "data" array arrives, and a failed or empty reply never resets
     * it.
     */
    List<RankingBean> rankingBeanList;
    View footerView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout parameters are not resolved against
        // container.
        rootView = inflater.inflate(R.layout.ui_task_ranking_list, null);
        initView();
        return rootView;
    }

    @Override
    protected void initView() {
        super.initView();

        TextView tv_num_title = (TextView) rootView.findViewById(R.id.tv_num_title);
        // The shared ranking layout gets the energy-amount column title here.
        tv_num_title.setText(getResources().getString(R.string.rw_energy_num_title));

    }

    @Override
    protected void initData() {
        super.initData();

        layout_loading.setVisibility(View.GONE);

        // A new presenter is built per call, so each retry sends a fresh request.
        GetEnergyTopPresenter getEnergyTopPresenter = new GetEnergyTopPresenter(this, context);
        getEnergyTopPresenter.getData();
    }

    @Override
    @SuppressWarnings("Convert2Diamond")
    public void setData(JSONObject jsonObj) {
        // Null reply or empty "data" array: empty-data state with code 1; rows already on screen
        // stay bound.
        if (jsonObj == null) {
            getDataLoading(View.GONE, getResources().getString(R.string.mmb_null_data), 1);
        } else {
            JSONArray array = jsonObj.optJSONArray("data");
            if (array == null || array.length() <= 0) {
                getDataLoading(View.GONE, getResources().getString(R.string.mmb_null_data), 1);
            } else {

                // Rebuilt on each success, so a refresh replaces the previous rows instead of
                // adding to them.
                rankingBeanList = new ArrayList<RankingBean>();
                layout_loading.setVisibility(View.GONE);

                for (int i = 0; i < array.length(); i++) {
                    RankingBean rankingBean = new RankingBean(array.optJSONObject(i));
                    rankingBeanList.add(rankingBean);
                }

                RankingAdapter rankAdapter = new RankingAdapter(getActivity(), rankingBeanList);
                listView.setAdapter(rankAdapter);

                // footerView is inflated and attached once; later successes reuse it so the list
                // never gets a second footer.
                if (footerView == null) {
                    footerView = LayoutInflater.from(getActivity()).inflate(R.layout.ui_task_ranking_list_footer, null);
                    listView.getRefreshableView().addFooterView(footerView);
                }

            }
        }
    }

    /**
     * 重新加载
     */
    @Override
    public void onClick(View v) {
        // Reload tap reruns the full load from initData.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts Umeng timing for the "brandProgress_time" page; it must be paired with the
        // onPageEnd call in onPause using the same name.
        MobclickAgent.onPageStart("brandProgress_time");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the timing span opened in onResume.
        MobclickAgent.onPageEnd("brandProgress_time");
    }

    /**
     * 下拉刷新控件连接失败 回掉
     */
    @Override
    public void showFailureMessage(String msg) {
        // Does nothing unless a pull-to-refresh is in progress; the Handler posts to the calling
        // thread's looper.
        if (listView.isRefreshing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    listView.onRefreshComplete();

                    // With no rows ever loaded the list is hidden and the load-failure state is
                    // shown with code 2; with rows present they stay and a toast reports the
                    // failed refresh.
                    if (rankingBeanList == null) {
                        listView.setVisibility(View.GONE);
                        getDataLoading(View.GONE, getResources().getString(R.string.load_failure), 2);
                    } else {
                        ToastUtils.showToast(context, getResources().getString(R.string.listView_refresh_fail));
                    }
                }
            }, 500);
        }
    }

    /**
     * 下拉刷新控件数据访问 回掉
     */
    @Override
    public void showErrorMessage() {
        // Mirrors showFailureMessage, ending the refresh after 500 ms and choosing failure state
        // or toast by whether rankingBeanList is set.
        if (listView.isRefreshing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    listView.onRefreshComplete();

                    if (rankingBeanList == null) {
                        listView.setVisibility(View.GONE);
                        getDataLoading(View.GONE, getResources().getString(R.string.load_failure), 2);
                    } else {
                        ToastUtils.showToast(context, getResources().getString(R.string.listView_refresh_fail));
                    }
                }
            }, 500);
        }
    }

}
