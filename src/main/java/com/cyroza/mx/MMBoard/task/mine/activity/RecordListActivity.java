/*
 * Shows the income record list in a pull-to-refresh list that supports only pull-down. initData
 * puts the list into its refreshing state after 200 ms. Each pull-down asks GetRecordPresenter for
 * arguments 1 and 20, and the reply replaces every row held. Both the data step and the refresh
 * completion wait 500 ms, and a reply that comes while the list is not refreshing is ignored. Any
 * failure replaces the list with a reload panel whose button starts the cycle again.
 */
package com.cyroza.mx.MMBoard.task.mine.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.base.BaseActivity;
import com.cyroza.mx.MMBoard.common.util.ListViewUtil;
import com.cyroza.mx.MMBoard.manger.net.CallBackView;
import com.cyroza.mx.MMBoard.task.mine.adapter.RecordListAdapter;
import com.cyroza.mx.MMBoard.task.mine.bean.RecordBean;
import com.cyroza.mx.MMBoard.task.mine.presenter.GetRecordPresenter;
import com.cyroza.pulllistview.PullToRefreshBase;
import com.cyroza.pulllistview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收益记录列表
 */
public class RecordListActivity extends BaseActivity implements View.OnClickListener,CallBackView,PullToRefreshBase.OnRefreshListener2<ListView> {
    private View view_loading;
    private ProgressBar loading_prgbar;
    private Button btn_reload;
    private TextView tv_none;

    private PullToRefreshListView pullToRefreshListView;
    private RecordListAdapter recordListAdapter;
    private GetRecordPresenter getRecordPresenter;
    /**
     * Shared with recordListAdapter once that exists. setData clears and refills it, so each
     * refresh shows only the latest reply.
     */
    private List<RecordBean> recordBeanList=new ArrayList<>();
    private String TAG=RecordActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_record_list);
        findViewById(R.id.iv_back).setOnClickListener(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        TextView tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.record_list_title));
        view_loading=findViewById(R.id.view_loading);
        loading_prgbar=(ProgressBar)findViewById(R.id.loading_prgbar);
        btn_reload=(Button)findViewById(R.id.btn_reload);
        tv_none=(TextView)findViewById(R.id.tv_toast);
        pullToRefreshListView=(PullToRefreshListView)findViewById(R.id.listView);
        // Only pull-down is enabled, and nothing later in this class changes the mode.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setPullToRefreshOverScrollEnabled(false);
        pullToRefreshListView.setOnRefreshListener(this);
        btn_reload.setOnClickListener(this);
        ListViewUtil.setListViewRefreshText(this,pullToRefreshListView);
        getRecordPresenter=new GetRecordPresenter(this,this);
    }

    @Override
    protected void initData() {
        super.initData();
        view_loading.setVisibility(View.GONE);
        pullToRefreshListView.setVisibility(View.VISIBLE);
        // The refreshing state set here is what showData and showFailureMessage check before
        // ending a refresh.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefreshListView.setRefreshing(true);
            }
        },200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.btn_reload:
                // Puts the panel back into its loading look before initData hides it and shows the
                // list again.
                loading_prgbar.setVisibility(View.VISIBLE);
                tv_none.setVisibility(View.GONE);
                btn_reload.setVisibility(View.INVISIBLE);
                initData();
                break;
        }
    }

    @Override
    public void showLoading(Object object) {

    }

    @Override
    public void hideLoading(Object object) {

    }

    @Override
    public void showData(final JSONObject data, Object object) {
        // Replies outside a refresh are ignored; otherwise the indicator is closed and the rows
        // applied 500 ms later.
        if(pullToRefreshListView.isRefreshing()){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshListView.onRefreshComplete();
                    setData(data);
                }
            },500);
        }
    }
    /**
     * data must not be null, because optJSONArray is called on it directly. A missing list just
     * leaves recordBeanList empty, since the loop checks jsonArray on every pass. The adapter is
     * built on the first reply, which also hides the loading panel; later replies only notify it
     * of the refilled list.
     */
    void setData(JSONObject data){
        JSONArray jsonArray=data.optJSONArray("list");
        recordBeanList.clear();
        for(int i=0;jsonArray!=null&&i<jsonArray.length();i++){
            JSONObject resultObject=jsonArray.optJSONObject(i);
            recordBeanList.add(new RecordBean(resultObject));
        }
        if(recordListAdapter==null){
            recordListAdapter=new RecordListAdapter(this,recordBeanList,8);
            pullToRefreshListView.setAdapter(recordListAdapter);
            view_loading.setVisibility(View.GONE);
        }else{
            recordListAdapter.notifyDataSetChanged();
        }
        pullToRefreshListView.setAdapter(recordListAdapter);
        ListView listView=pullToRefreshListView.getRefreshableView();
        int footer=listView.getFooterViewsCount();
        // The end footer is added only for a reply of exactly 20 rows while a single footer is
        // present, so it goes in once: 20 rows add it, 19 do not.
        if(recordBeanList.size()==20&&footer==1){
            View view=LayoutInflater.from(this).inflate(R.layout.ui_record_bottom,null);
            listView.addFooterView(view);
        }
    }

    @Override
    public void showFailureMessage(String msg, Object object) {
        if(pullToRefreshListView.isRefreshing()){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshListView.onRefreshComplete();
                }
            },500);
        }
        // These steps run at once, not after the delay, and whether rows were already shown makes
        // no difference.
        pullToRefreshListView.setVisibility(View.GONE);
        view_loading.setVisibility(View.VISIBLE);
        loading_prgbar.setVisibility(View.GONE);
        tv_none.setVisibility(View.VISIBLE);
        btn_reload.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Every pull-down sends the same arguments, 1 and 20, which matches the 20-row check in
        // setData.
        getRecordPresenter.getData(1,20);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
