/*
 * Shows a paged message list in a pull-to-refresh list. Pulling down reloads from page 1, and
 * pulling up fetches the next page. Requests go through MessageListPresenter, which answers
 * through the MvpView callbacks. showData and the two failure callbacks act only while the list is
 * refreshing, and they apply their result 500 ms later, after ending the refresh. The page
 * counter, the isError flag and the shared messageList carry state between these callbacks. Once
 * the loaded rows reach the reply's totalCount, an end-of-list footer is added and pull-up is
 * switched off until the next pull-down.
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

import com.cyroza.mobile.frame.view.ToastUtils;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.base.BaseActivity;
import com.cyroza.mx.MMBoard.common.util.ListViewUtil;
import com.cyroza.mx.MMBoard.manger.net.MvpView;
import com.cyroza.mx.MMBoard.task.mine.adapter.MessageAdapter;
import com.cyroza.mx.MMBoard.task.mine.bean.MessageBean;
import com.cyroza.mx.MMBoard.task.mine.presenter.MessageListPresenter;
import com.cyroza.pulllistview.PullToRefreshBase;
import com.cyroza.pulllistview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageActivity extends BaseActivity implements View.OnClickListener,MvpView,PullToRefreshBase.OnRefreshListener2<ListView> {
    private TextView tv_none;
    private ProgressBar loading_prgbar;
    private View view_loading;
    private Button btn_reload;
    ListView listView;
    private MessageListPresenter messageListPresenter;
    /**
     * The next page to request. Pull-down resets it to 1, and it advances only after a non-empty
     * page arrives, so a failed or empty request asks for the same page again.
     */
    private int page=1;//页码
    /**
     * Set by setError and cleared by setData or by the next pull-down, which uses it to decide
     * whether the error panel must be reset.
     */
    private boolean isError=false;//错误
    private PullToRefreshListView pullToRefreshListView;
    private MessageAdapter messageAdapter;
    /**
     * Backing list shared with messageAdapter. Page 1 replaces its rows and later pages append to
     * it, so the adapter only needs notifyDataSetChanged.
     */
    List<MessageBean> messageList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_message);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void initData() {
        super.initData();
        view_loading.setVisibility(View.GONE);
        pullToRefreshListView.setVisibility(View.VISIBLE);
        messageListPresenter=new MessageListPresenter(this,this);
        // The delayed setRefreshing(true) puts the list into its refreshing state, which showData
        // and both failure callbacks require before they act.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefreshListView.setRefreshing(true);
            }
        },200);
    }


    @Override
    protected void initView() {
        super.initView();
        tv_none=(TextView)findViewById(R.id.tv_toast);
        loading_prgbar=(ProgressBar)findViewById(R.id.loading_prgbar);
        view_loading=findViewById(R.id.view_loading);
        btn_reload=(Button)findViewById(R.id.btn_reload);
        pullToRefreshListView=(PullToRefreshListView)findViewById(R.id.listView);
        // BOTH allows pull-down to reload and pull-up to load more; setData narrows this to
        // PULL_FROM_START once every message is loaded.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setPullToRefreshOverScrollEnabled(false);
        listView=pullToRefreshListView.getRefreshableView();
        messageAdapter=new MessageAdapter(this,messageList);
        ListViewUtil.setListViewRefreshText(this,pullToRefreshListView);
        ListViewUtil.setListViewLoadText(this,pullToRefreshListView);
        pullToRefreshListView.setAdapter(messageAdapter);
        // End-of-list footer, inflated once here and then added by setData or removed by
        // onPullDownToRefresh.
        view=LayoutInflater.from(this).inflate(R.layout.ui_record_bottom,null);
        TextView tv=(TextView)view.findViewById(R.id.tv);
        tv.setText("没有更多消息了~");

        TextView tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.message_title));
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.iv_back).setOnClickListener(this);
        pullToRefreshListView.setOnRefreshListener(this);
        btn_reload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // RESULT_OK is returned whichever way the screen is closed, the same as in
                // onBackPressed.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.btn_reload:
                // Reload reruns initData, which hides the error panel, shows the list again,
                // builds a new presenter and re-enters the refreshing state.
                initData();
                break;
        }
    }
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showData(final JSONObject data) {
        // A reply that arrives while the list is not refreshing is dropped; otherwise the
        // indicator is closed and the data applied after 500 ms.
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

    View view;
    /**
     * Turns one reply into rows. A non-empty list replaces the rows on page 1 or appends them on
     * later pages, then compares totalCount with the rows held. For example, totalCount 25 with 10
     * rows keeps both pull directions, while 25 of 25 adds the end footer and leaves only
     * pull-down. An empty or missing list shows the no-messages text in the loading panel instead.
     * A null data object changes nothing except isError.
     */
    void setData(JSONObject data) {
        isError = false;
        if(data!=null){
            JSONArray jsonArray=data.optJSONArray("list");
            if(jsonArray!=null&&jsonArray.length()>0){
                if(view_loading.getVisibility()==View.VISIBLE){
                    view_loading.setVisibility(View.GONE);
                }
                if(page==1){
                    messageList.clear();
                }
                for(int i=0;i<jsonArray.length();i++){
                    messageList.add(new MessageBean(jsonArray.optJSONObject(i)));
                }
                messageAdapter.notifyDataSetChanged();
                int total=data.optInt("totalCount");
                if(total>messageList.size()){
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                }else {
                    // One footer is treated as the base count, so the end footer is added only
                    // when it is not already there, and a later complete reply does not add it a
                    // second time.
                    int footer=listView.getFooterViewsCount();
                    if(footer==1){
                        listView.addFooterView(view);
                    }
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                // Advanced after every non-empty page, so the next pull-up asks for the following
                // page.
                page++;
            }else{
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                view_loading.setVisibility(View.VISIBLE);
                loading_prgbar.setVisibility(View.GONE);
                tv_none.setText("暂无消息");
                tv_none.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public void showFailureMessage(String msg) {
        if(pullToRefreshListView.isRefreshing()){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshListView.onRefreshComplete();
                    // If rows are already on screen, a failure only shows a toast; with no rows,
                    // the full error panel with its reload button is shown.
                    if (messageList.size() == 0) {
                        setError();
                    }else{
                        ToastUtils.showToast(MessageActivity.this,"数据请求失败");
                    }
                }
            },500);
        }
    }

    @Override
    public void showErrorMessage() {
        if(pullToRefreshListView.isRefreshing()){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshListView.onRefreshComplete();
                    // Handled the same way as in showFailureMessage.
                    if (messageList.size() == 0) {
                        setError();
                    }else{
                        ToastUtils.showToast(MessageActivity.this,"数据请求失败");
                    }
                }
            },500);
        }
    }

    /**
     * Hides the list and shows the loading panel with its progress bar hidden and the message and
     * reload button visible. isError tells the next pull-down to undo this.
     */
    void setError(){
        pullToRefreshListView.setVisibility(View.GONE);
        isError=true;
        if(view_loading.getVisibility()==View.GONE){
            view_loading.setVisibility(View.VISIBLE);
        }
        loading_prgbar.setVisibility(View.GONE);
        tv_none.setVisibility(View.VISIBLE);
        btn_reload.setVisibility(View.VISIBLE);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts from page 1, and setData clears messageList when that page
        // arrives.
        page=1;
        messageListPresenter.getData(page);
        // After an error the panel goes back to its loading look. Otherwise, any footer beyond the
        // base one (the end footer) is removed, because more pages may exist again.
        if(isError){
            isError=false;
            loading_prgbar.setVisibility(View.VISIBLE);
            tv_none.setVisibility(View.GONE);
            btn_reload.setVisibility(View.INVISIBLE);
        }else {
            if(listView.getFooterViewsCount()>1){
                listView.removeFooterView(view);
            }
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests the page after the last one loaded; the counter moves only when that page
        // returns data.
        messageListPresenter.getData(page);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
