/*
 * Shows the brand progress ranking list. A presenter fetches the data, setData turns its "data"
 * array into JinBuBean rows for the list adapter, and the two error callbacks close a pending
 * pull-to-refresh and choose between an empty-state screen and a toast. jinBuBeanList stays null
 * until the first non-empty response arrives, and the error paths rely on that to tell a failed
 * first load from a failed refresh. Page-time analytics start in onResume and end in onPause.
 */
package com.cyroza.mx.MMBoard.task.mmboard.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyroza.mobile.frame.view.ToastUtils;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.task.mmboard.adapter.JinBuListAdapter;
import com.cyroza.mx.MMBoard.task.mmboard.bean.JinBuBean;
import com.cyroza.mx.MMBoard.task.mmboard.presenter.JinBuListPresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 品牌榜-品牌快速进步榜
 */

public class JinBuFragment extends BaseFragment {
    /**
     * Null until a response with a non-empty "data" array arrives; each later successful load
     * replaces it with a new list rather than appending.
     */
    List<JinBuBean> jinBuBeanList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ui_mmb_list, null);
        initView();
        return rootView;
    }

    @Override
    protected void initData() {
        super.initData();
        // A new presenter is built on every call, so each reload or retry sends a fresh request
        // through JinBuListPresenter.
        JinBuListPresenter jinBuListPresenter = new JinBuListPresenter(this, context);
        jinBuListPresenter.getData();
    }

    @Override
    public void setData(JSONObject jsonObject) {
        // A null object and a missing or empty "data" array both end in the same no-data state,
        // passed mode 1.
        if (jsonObject == null) {
            getDataLoading(View.GONE, getResources().getString(R.string.mmb_null_data), 1);
        } else {
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray != null && jsonArray.length() > 0) {
                // Each array element becomes one bean, in order, so an array of three objects
                // gives three rows; the loading layout is hidden and a new adapter replaces the
                // old one.
                jinBuBeanList = new ArrayList();
                layout_loading.setVisibility(View.GONE);
                for (int i = 0; i < jsonArray.length(); i++) {
                    jinBuBeanList.add(new JinBuBean(jsonArray.optJSONObject(i)));
                }
                listView.setAdapter(new JinBuListAdapter(context, jinBuBeanList));
            } else {
                getDataLoading(View.GONE, getResources().getString(R.string.mmb_null_data), 1);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Any click on a view that has this fragment as its listener reruns the whole load.
        initData();
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("brandProgress_time");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("brandProgress_time");
    }

    @Override
    public void showFailureMessage(String msg) {
        // Only acts while a pull-to-refresh is in progress; otherwise the call leaves the screen
        // as it is.
        if (listView.isRefreshing()) {
            // The Handler is bound to the calling thread's looper, so the refresh indicator is
            // closed on that thread half a second later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                    // With no list yet, the first load failed, so the list is hidden and the
                    // failure state (mode 2) is shown; with data already on screen, the old rows
                    // stay and only a toast appears.
                    if (jinBuBeanList == null) {
                        listView.setVisibility(View.GONE);
                        getDataLoading(View.GONE, "加载失败", 2);
                    } else {
                        ToastUtils.showToast(context, "刷新数据失败");
                    }
                }
            }, 500);
        }
    }

    @Override
    public void showErrorMessage() {
        // Same handling as showFailureMessage; the presenters in this document call it for an
        // empty response body or a failed request.
        if (listView.isRefreshing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                    if (jinBuBeanList == null) {
                        listView.setVisibility(View.GONE);
                        getDataLoading(View.GONE, "加载失败", 2);
                    } else {
                        ToastUtils.showToast(context, "刷新数据失败");
                    }
                }
            }, 500);
        }
    }
}
