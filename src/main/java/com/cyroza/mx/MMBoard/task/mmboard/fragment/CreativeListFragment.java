/*
 * Shows the creative ranking page. initData creates a CreativeListPresenter with this fragment as
 * its view and requests data. setData turns the reply's "data" array into CreativeBean items under
 * a new CreativeListAdapter, or shows the empty-data text when the reply or the array is missing
 * or empty. The failure callbacks override the base ones: before any data has loaded they show the
 * error panel, and after that they only show a toast and keep the old rows. onResume and onPause
 * bracket time on the page under "creative_time" for MobclickAgent.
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
import com.cyroza.mx.MMBoard.manger.net.MvpView;
import com.cyroza.mx.MMBoard.task.mmboard.adapter.CreativeListAdapter;
import com.cyroza.mx.MMBoard.task.mmboard.bean.CreativeBean;
import com.cyroza.mx.MMBoard.task.mmboard.presenter.CreativeListPresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreativeListFragment extends BaseFragment implements MvpView, View.OnClickListener {

    private CreativeListPresenter presenter;
    /**
     * Null until the first non-empty reply, and an empty reply later never clears it; the failure
     * handlers use it to tell a first load from a refresh.
     */
    List<CreativeBean> creativeBeanList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, then initView binds the shared views from it.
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
        // A new presenter is created for every initData call, including each pull-down and reload.
        presenter = new CreativeListPresenter(this, context);
        presenter.getData();
    }

    @Override
    public void setData(JSONObject data) {

        // A null reply and an empty array both show the empty-data text with no spinner and no
        // reload button (STATUS_NULL).
        if (data == null) {
            getDataLoading(View.GONE, getResources().getString(R.string.mmb_null_data), STATUS_NULL);
        } else {

            JSONArray array = data.optJSONArray("data");
            if (array != null && array.length() > 0) {

                // A fresh list replaces the old one, and a new adapter is set, so nothing from the
                // previous reply is kept.
                creativeBeanList = new ArrayList<>();
                layout_loading.setVisibility(View.GONE);
                for (int i = 0; i < array.length(); i++) {
                    // optJSONObject yields null for a non-object element, and that null is what
                    // goes to the constructor.
                    CreativeBean creativeBean = new CreativeBean(array.optJSONObject(i));
                    creativeBeanList.add(creativeBean);
                }
                listView.setAdapter(new CreativeListAdapter(context, creativeBeanList));

            } else {
                getDataLoading(View.GONE, getResources().getString(R.string.mmb_null_data), STATUS_NULL);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Must pair with onPageEnd in onPause so the page time is closed.
        MobclickAgent.onPageStart("creative_time");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("creative_time");
    }


    /*
    * 网络异常
    * */
    @Override
    public void showFailureMessage(final String msg) {
        // Replaces the base handler, which always hides the list. When a refresh fails after data
        // has been shown, the loaded rows stay and only a toast appears.
        if (listView.isRefreshing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                    if (creativeBeanList == null) {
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
        // Same split as showFailureMessage: the error panel appears only before the first
        // successful load, otherwise a toast.
        if (listView.isRefreshing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                    if (creativeBeanList == null) {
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
