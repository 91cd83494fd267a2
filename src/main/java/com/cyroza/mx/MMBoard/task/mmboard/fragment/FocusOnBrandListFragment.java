/*
 * Shows the brand follow ranking page. initData sends a request through a new FocusListPresenter
 * with this fragment as its view. setData turns the reply's "data" array into FocusBean items
 * under a new FocusListAdapter, or shows the empty-data text when the reply or the array is
 * missing or empty. The failure callbacks show the error panel only before any data has loaded,
 * and a toast after that. onResume and onPause bracket time on the page under "brand_time".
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
import com.cyroza.mx.MMBoard.task.mmboard.adapter.FocusListAdapter;
import com.cyroza.mx.MMBoard.task.mmboard.bean.FocusBean;
import com.cyroza.mx.MMBoard.task.mmboard.presenter.FocusListPresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FocusOnBrandListFragment extends BaseFragment {
    /**
     * Null until the first non-empty reply and never cleared later; the failure handlers use it to
     * tell a first load from a refresh.
     */
    List<FocusBean> focusBeanList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, then initView binds the shared list and panel views from it.
        rootView = inflater.inflate(R.layout.ui_mmb_list, null);
        initView();
        return rootView;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        super.initData();
        // The presenter is local and a new one is made for every initData call, including each
        // pull-down and reload.
        FocusListPresenter focusListPresenter = new FocusListPresenter(this, context);
        focusListPresenter.getData();
    }

    @Override
    public void setData(JSONObject data) {
        // A null reply and an empty array both show the empty-data text with no spinner and no
        // reload button.
        if (data == null) {
            getDataLoading(View.GONE, getResources().getString(R.string.mmb_null_data), STATUS_NULL);
        } else {

            JSONArray array = data.optJSONArray("data");
            if (array != null && array.length() > 0) {

                // A fresh list and a new adapter replace the old ones on every non-empty reply.
                focusBeanList = new ArrayList<>();
                layout_loading.setVisibility(View.GONE);
                for (int i = 0; i < array.length(); i++) {
                    // optJSONObject yields null for a non-object element, and that null is passed
                    // to the constructor.
                    FocusBean focusBean = new FocusBean(array.optJSONObject(i));
                    focusBeanList.add(focusBean);
                }

                listView.setAdapter(new FocusListAdapter(context, focusBeanList));

            } else {
                getDataLoading(View.GONE, getResources().getString(R.string.mmb_null_data), STATUS_NULL);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Must pair with onPageEnd in onPause so the page time is closed.
        MobclickAgent.onPageStart("brand_time");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("brand_time");
    }

    /*
    * 网络异常
    * */
    @Override
    public void showFailureMessage(final String msg) {
        // Replaces the base handler: after a successful load the old rows stay and only a toast
        // appears, while before one the list is hidden behind the error panel.
        if (listView.isRefreshing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                    if (focusBeanList == null) {
                        listView.setVisibility(View.GONE);
                        getDataLoading(View.GONE, "\u52a0\u8f7d\u5931\u8d25", STATUS_ERROR);
                    } else {
                        ToastUtils.showToast(context, "\u5237\u65b0\u6570\u636e\u5931\u8d25");
                    }
                }
            }, 500);
        }
    }

    @Override
    public void showErrorMessage() {
        // Same split as showFailureMessage, so a later failed refresh never blanks a list that has
        // already loaded.
        if (listView.isRefreshing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                    if (focusBeanList == null) {
                        listView.setVisibility(View.GONE);
                        getDataLoading(View.GONE, "\u52a0\u8f7d\u5931\u8d25", STATUS_ERROR);
                    } else {
                        ToastUtils.showToast(context, "\u5237\u65b0\u6570\u636e\u5931\u8d25");
                    }
                }
            }, 500);
        }
    }

}
