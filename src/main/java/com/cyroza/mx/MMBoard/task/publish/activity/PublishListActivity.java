/*
 * Lists the user's published content in a pull-to-refresh list whose rows swipe out a delete item,
 * fetched page by page through PublishPresenter. Requests report back through the NetCallback
 * methods, which dispatch on the request tag. The page counter and deletePosition are the state
 * these callbacks share with the listeners that start requests. onCreate must run initView,
 * initListener and initData in that order, since initData builds the adapter and presenter that
 * loadData uses. The screen also closes itself when an EventMessage with code 200 arrives over
 * EventBus.
 */
package com.cyroza.mx.MMBoard.task.publish.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.util.NetworkUtils;
import com.cyroza.mx.MMBoard.common.base.BaseActivity;
import com.cyroza.mx.MMBoard.common.bean.EventMessage;
import com.cyroza.mx.MMBoard.common.view.AlertDialogBuilder;
import com.cyroza.mx.MMBoard.manger.net.NetCallback;
import com.cyroza.mx.MMBoard.task.jinxuan.activity.WebActivity;
import com.cyroza.mx.MMBoard.task.publish.adapter.PublishListAdapter;
import com.cyroza.mx.MMBoard.task.publish.bean.PublishBean;
import com.cyroza.mx.MMBoard.task.publish.presenter.PublishPresenter;
import com.cyroza.pulllistview.PullToRefreshBase;
import com.cyroza.pulllistview.PullToRefreshSwipeListView;
import com.cyroza.pulllistview.SwipeMenuListView;
import com.cyroza.pulllistview.SwipeMenu;
import com.cyroza.pulllistview.SwipeMenuCreator;
import com.cyroza.pulllistview.SwipeMenuItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class PublishListActivity extends BaseActivity implements View.OnClickListener, NetCallback {

    private TextView leftText, rightText, titleText, reloadText;
    private ImageView leftImageView;
    private PublishListAdapter adapter;
    private List<PublishBean> publishList = new ArrayList<>();
    private PublishPresenter presenter;
    private PullToRefreshSwipeListView listView;
    private View loadFailView, loadingProgress;
    private AlertDialogBuilder deleteDialog;
    private int deletePosition;
    /**
     * page is 1-based and advanced by pull-up; pageSize 20 is sent with every list request.
     */
    private int page = 1, pageSize = 20;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_publish_list);
        // Paired with the unregister in onDestroy; onDataCallback receives events only between the
        // two.
        EventBus.getDefault().register(this);

        initView();
        initListener();
        initData();
    }

    @Override
    protected void initView() {
        leftImageView = (ImageView) findViewById(R.id.leftIv);
        leftText = (TextView) findViewById(R.id.leftTv);
        titleText = (TextView) findViewById(R.id.titleTv);
        rightText = (TextView) findViewById(R.id.rightTv);
        loadFailView = findViewById(R.id.load_fail_view);
        loadingProgress = findViewById(R.id.loading_prgbar);
        reloadText=(TextView) findViewById(R.id.reload_tv);

        leftImageView.setVisibility(View.VISIBLE);
        leftText.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);

        listView = (PullToRefreshSwipeListView) findViewById(R.id.swipeLv);

        titleText.setText(getString(R.string.my_publish_content));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // The layout flag above lets content draw under the status bar on API 23 and up, so this
        // pushes the content down by half the status bar height. The padding applies on every API
        // level, not only where the flag was set.
        getWindow().getDecorView().findViewById(android.R.id.content).setPadding(0, NetworkUtils.getStatusBarHeight(this)/2, 0, 0);
        LinearLayout.LayoutParams pam = (LinearLayout.LayoutParams) listView.getRefreshableViewWrapper().getLayoutParams();
        // Subtracts 20dp from the wrapper's current top margin instead of assigning it, so each
        // call would shift the list further; it runs once, from onCreate.
        pam.topMargin -= NetworkUtils.dip2px(this, 20.0f);
        listView.getRefreshableViewWrapper().setLayoutParams(pam);
    }


    @Override
    protected void initListener() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                // Pull-down starts over: page 1 makes loadData clear the list before the request,
                // so the reply replaces the old rows.
                page = 1;
                loadData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                // Pull-up advances the page before loading, so the reply is appended. If that
                // request fails, onRequestFailure steps the page back, and the next pull-up asks
                // for the same page again.
                page++;
                loadData(false);
            }
        });
        leftImageView.setOnClickListener(this);
        reloadText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // BOTH turns on pull-down refresh and pull-up paging together.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setPullToRefreshOverScrollEnabled(false);

        adapter = new PublishListAdapter(this, publishList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("xxx", "click:" + position);
                Intent intent = new Intent(PublishListActivity.this, WebActivity.class);
                intent.putExtra("jump_from", 555);
                // The list position is shifted down by one before indexing publishList, so a click
                // reported at position 1 opens the first bean's landingUrl.
                intent.putExtra("land_url", publishList.get(position - 1).landingUrl);
                // onActivityResult ignores this request code and reacts only to result code 5000.
                startActivityForResult(intent, 4000);
            }
        });

        ((SwipeMenuListView) listView.getRefreshableView()).setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Only menus of view type 1 open the delete dialog; any other type does nothing,
                // and false is returned in every case.
                switch (menu.getViewType()) {
                    case 1:
                        deleteDialog = new AlertDialogBuilder(PublishListActivity.this).builder().setMsg(getResources().getString(R.string.publish_delete_tips)).setNegativeButton("", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).setPositiveButton(getResources().getString(R.string.delete), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The position is saved so showDeleteResult can remove the
                                // matching row when the tag 701 reply arrives. It holds one
                                // position only, so confirming a second delete before the first
                                // reply replaces it.
                                deletePosition = position;
                                presenter.deleteContent(publishList.get(position).contentId);
                            }
                        });
                        deleteDialog.show();
                        break;
                }
                return false;
            }
        });


        SwipeMenuListView mListView = (SwipeMenuListView) listView.getRefreshableView();
        mListView.setMenuCreator(new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Runs for each row menu; each one gets a single red delete item 60dp wide.
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0, 0)));
                deleteItem.setWidth(NetworkUtils.dip2px(PublishListActivity.this, 60));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        });

        presenter = new PublishPresenter(this, this);
        // The first load shows tips, while the pull listeners pass false.
        loadData(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void loadData(boolean showTips){
        // Clearing on page 1 and notifying before the request keeps the adapter in step with the
        // emptied list. A refresh therefore replaces rows, and later pages append to them.
        if (page==1) {
            publishList.clear();
            adapter.notifyDataSetChanged();
        }
        presenter.loadPublishList(page,pageSize,showTips);
    }

    // request tags: 700 = publish list, 701 = delete
    @Override
    public void onRequestStart(Object tag) {
        switch ((int) tag) {
            case 700:
                loadingProgress.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onRequestEnd(Object tag) {
        // Hides the progress for every tag, including delete requests, which never showed it.
        loadingProgress.setVisibility(View.GONE);

    }

    @Override
    public void onRequestSuccess(JSONObject result, Object tag) {
        switch ((int) tag) {
            case 700:
                showPublishList(result);
                break;
            case 701:
                showDeleteResult(result);
                break;
        }
    }

    @Override
    public void onRequestFailure(String error, Object tag) {
        switch ((int) tag) {
            case 700:
                loadFailView.setVisibility(View.VISIBLE);
                // Rolls the page counter back on a failed list load: a failed request for page 3
                // leaves page at 2, and page 1 stays 1. onRefreshComplete then stops the spinner
                // so the list can be pulled again.
                if (page > 1) {
                    page--;
                }
                listView.onRefreshComplete();
                break;
        }
    }

    private void showPublishList(JSONObject object) {
        JSONArray listArr = object.optJSONObject("data").optJSONArray("list");
        // Each item of data.list is appended. With an empty array the list keeps its current rows,
        // and the refresh still completes.
        for (int i = 0; i < listArr.length(); i++) {
            PublishBean bean = PublishBean.newInstanceWithStr(listArr.optJSONObject(i));
            publishList.add(bean);
        }

        listView.onRefreshComplete();
        adapter.notifyDataSetChanged();
    }

    private void showDeleteResult(JSONObject object) {
        int code = object.optInt("code");
        String msg = object.optString("msg");
        // Only code 200 removes the saved row. The server's msg is toasted in either case.
        if (code == 200) {
            publishList.remove(deletePosition);
            adapter.notifyDataSetChanged();
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftIv:
                // -1 is the value of RESULT_OK; the back key path below returns the same result.
                setResult(-1);
                finish();
                break;
            case R.id.reload_tv:
                // Retry hides the failure view and reloads from page 1 with tips shown.
                loadFailView.setVisibility(View.GONE);
                page=1;
                loadData(true);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        this.setResult(-1);
        super.onBackPressed();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code qualifies. Result 5000 reloads the list from the first page with tips
        // shown.
        if (resultCode == 5000) {
            page=1;
            loadData(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataCallback(EventMessage messge) {
        // Code 200 is what PublishCompleteActivity posts from its finish button, so this activity
        // closes with it. MAIN mode delivers the event on the UI thread, where finish runs.
        switch (messge.getCode()) {
            case 200:
                finish();
                break;
        }
    }
}
