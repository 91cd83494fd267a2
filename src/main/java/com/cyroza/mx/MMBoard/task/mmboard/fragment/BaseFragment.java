/*
 * Base for pull-to-refresh list pages inside a ViewPager that start loading only once the page is
 * both created and visible to the user. A subclass inflates rootView and calls initView, which
 * binds the shared loading panel, reload button and list. prepareFetchData then starts a delayed
 * refresh animation. Pull-down and the reload button call initData, where subclasses send their
 * request. Results come back through the MvpView callbacks. showData ends the refresh and hands
 * the JSON to the subclass's setData, while the failure callbacks hide the list and show the panel
 * with a message and a reload button.
 */
package com.cyroza.mx.MMBoard.task.mmboard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.util.ListViewUtil;
import com.cyroza.mx.MMBoard.manger.net.MvpView;
import com.cyroza.pulllistview.PullToRefreshBase;
import com.cyroza.pulllistview.PullToRefreshListView;

import org.json.JSONObject;

public abstract class BaseFragment extends Fragment implements View.OnClickListener,MvpView,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    public Context context;
    public View rootView;

    /**
     * Set in onActivityCreated; together with isVisibleToUser it gates prepareFetchData.
     */
    protected boolean isViewInitiated;

    protected boolean isVisibleToUser;

    /**
     * Set to true each time prepareFetchData passes its gate.
     */
    protected boolean isDataInitiated;


    public PullToRefreshListView listView;
    public  View layout_loading; 
    public TextView tv_toast; //错误信息

    public ProgressBar loading_prgbar;

    public Button btn_reload; //重新加载按钮

    /**
     * Status codes for getDataLoading: only STATUS_ERROR makes the reload button visible.
     */
    public static final int STATUS_NULL = 1;//空数据
    public static final int STATUS_ERROR = 2;//没网或者其他错误
    
    /**
     * Needs rootView to be set and the fragment attached, because context comes from
     * getActivity(); subclasses call it from onCreateView. It ends with the panel hidden, so the
     * list shows first.
     */
    protected void initView() {
        context  = getActivity();

        layout_loading = rootView.findViewById(R.id.layout_loading);
        tv_toast = (TextView) rootView.findViewById(R.id.tv_toast);
        loading_prgbar = (ProgressBar) rootView.findViewById(R.id.loading_prgbar);
        btn_reload = (Button) rootView.findViewById(R.id.btn_reload);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.listView);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setPullToRefreshOverScrollEnabled(false);
        listView.setOnRefreshListener(this);
        btn_reload.setOnClickListener(this);
        ListViewUtil.setListViewRefreshText(context, listView);
        layout_loading.setVisibility(View.GONE);
    }

    /**
     * Subclasses call this first and then send their request, so the refresh indicator is already
     * scheduled when results arrive.
     */
    protected void initData() {
        firstRefreshing();
        listView.setVisibility(View.VISIBLE);
    }

    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        initData();//重新请求
    }

    @Override
    public void showLoading(){
        layout_loading.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
       
    }

    
    @Override
    public void showData(final JSONObject data){
        // The 500 ms delay runs on a Handler bound to the calling thread, so this must be called
        // on a thread with a Looper (normally the main thread). A null data value is passed on to
        // setData unchanged.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
                setData(data);
            }
        }, 500);
    }

    /*
    * 请求失败
    * */
    @Override
    public void showFailureMessage(final String msg) {
        // This acts only while a refresh is running, so a failure that arrives after the refresh
        // has ended shows nothing. The message is a fixed prefix followed by msg.
        if(listView.isRefreshing()){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                    listView.setVisibility(View.GONE);
                    getDataLoading(View.GONE, "\u8bf7\u6c42\u51fa\u9519\uff1a" + msg, STATUS_ERROR);
                }
            }, 500);
        }
    }


    @Override
    public void showErrorMessage() {
        if(listView.isRefreshing()){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                    listView.setVisibility(View.GONE);
                    getDataLoading(View.GONE, "\u52a0\u8f7d\u5931\u8d25", STATUS_ERROR);
                }
            }, 500);
        }
    }

    /**
     * Called on the main thread 500 ms after a reply; it may receive null.
     */
    public abstract void setData(JSONObject data);

    /**
     * show is a View visibility applied to the progress bar. A null msg leaves tv_toast as it was.
     * Example: getDataLoading(View.GONE, text, STATUS_NULL) shows the panel with the text, no
     * spinner, and the reload button INVISIBLE, which keeps its space.
     */
    public void getDataLoading(int show,String msg,int status){
        layout_loading.setVisibility(View.VISIBLE);
        loading_prgbar.setVisibility(show);
        if (msg != null) {
            tv_toast.setVisibility(View.VISIBLE);
            tv_toast.setText(msg);
        }

        if (status == STATUS_ERROR) {
            btn_reload.setVisibility(View.VISIBLE);
        } else {
            btn_reload.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
         // Pull-down re-runs initData, so each pull sends a fresh request.
         initData();
    }

    @Override
     public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
       
    }

    /**
     * 当viewpager中fragment改变时，会执行这两个函数
     * 1.setUserVisibleHint()-->>2.onActivityCreated()
     * 当onActivityCreated和setUserVisibleHint的值都为true得时候获取数据
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setUserVisibleHint can arrive before the view exists. This flag keeps prepareFetchData
        // from touching listView until onActivityCreated.
        isViewInitiated = true;
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // The check runs on every visibility change, so each return to this page with the view
        // created starts another refresh.
        prepareFetchData();
    }

    public boolean prepareFetchData() {
        return prepareFetchData(false);
    }

    /**
     * Returns true and starts a refresh whenever both flags are true; otherwise it does nothing
     * and returns false.
     */
    public boolean prepareFetchData(boolean forceUpdate) {
        if (isVisibleToUser && isViewInitiated ) {
            firstRefreshing();
            listView.setVisibility(View.VISIBLE);
            isDataInitiated = true;
            return true;
        }
        return false;
    }

    /*
    * 延迟触发listview刷新
    * */

    public void firstRefreshing() {
        // setRefreshing(true) is posted 200 ms later rather than called at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setRefreshing(true);
            }
        }, 200);
    }
}
