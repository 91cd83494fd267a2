/*
 * Runs the task screen: it shows two grids of tasks, a 12-cell grid of collectable diamonds, and
 * the user's diamond and energy totals. requestData asks TaskPresenter for all of these at once.
 * Replies come back through the CallBackView callbacks, keyed by an integer tag. The parse methods
 * refill the lists that the adapters share and then post a message to the Handler, which refreshes
 * the matching grid. The count field links the diamond grid to later amount replies, so the
 * "growing" banner reappears once every placed diamond has been answered.
 */
package com.cyroza.mx.MMBoard.task.renwu.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.base.BaseFragment;
import com.cyroza.mx.MMBoard.common.util.LruCacheManger;
import com.cyroza.mx.MMBoard.common.util.Utils;
import com.cyroza.mx.MMBoard.common.view.AdaptiveGridView;
import com.cyroza.mx.MMBoard.common.view.LoadingDialog;
import com.cyroza.mx.MMBoard.manger.net.CallBackView;
import com.cyroza.mx.MMBoard.task.jinxuan.activity.WebActivity;
import com.cyroza.mx.MMBoard.task.mine.activity.DiamondRecordActivity;
import com.cyroza.mx.MMBoard.task.renwu.activity.InvitationTaskActivity;
import com.cyroza.mx.MMBoard.task.renwu.activity.RankingActivity;
import com.cyroza.mx.MMBoard.task.renwu.adapter.MeiZuanAdapter;
import com.cyroza.mx.MMBoard.task.renwu.adapter.TaskAdapter;
import com.cyroza.mx.MMBoard.task.renwu.bean.DiamondBean;
import com.cyroza.mx.MMBoard.task.renwu.bean.TaskBean;
import com.cyroza.mx.MMBoard.task.renwu.presenter.TaskPresenter;
import com.cyroza.mx.MMBoard.task.renwu.view.DiamondView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskFragment extends BaseFragment implements View.OnClickListener,CallBackView{
    /**
     * Set only by the one-argument constructor. With the no-argument constructor it stays null
     * until onCreateView falls back to the host activity.
     */
    private Context mContext;
    private View rootView;
    private AdaptiveGridView base_task_gv;
    private AdaptiveGridView exclusive_task_gv;

    private AdaptiveGridView meizuan_gv;//美钻钻机

    private TaskAdapter baseTaskAdapter;
    private TaskAdapter exclusiveTaskAdapter;

    /**
     * Owned by baseTaskAdapter and filled in place by parseBaseTaskData, so the list object must
     * never be reassigned.
     */
    private List<TaskBean> baseList = new ArrayList<>();
    private List<TaskBean> exclusiveList = new ArrayList<>();

    private List<DiamondBean> meizuanList = new ArrayList<>();//美钻 钻石 List

    private MeiZuanAdapter meiZuanAdapter;

    private TextView task_secret_tv;
    private TextView diamond_tv;
    private TextView energy_tv;
    private LinearLayout diamond_ll;
    private LinearLayout energy_ll;

    private LoadingDialog mLoading;

    private TaskPresenter presenter;

    private DiamondView diamondView;
    private TextView goto_rank_tv;

    private LinearLayout error_ll;
    private TextView refresh_tv;
    private ScrollView scrollView;

    public TaskFragment() {
    }

    /**
     * Passes the context to the one-argument constructor. Instances made by the framework through
     * the no-argument constructor get their context later, in onCreateView.
     */
    public static TaskFragment newInstance(Context context){
        TaskFragment fragment = new TaskFragment(context);
        return fragment;
    }

    public TaskFragment(Context context) {
        mContext = context;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mContext == null) mContext = getActivity();
        // Views must exist before onActivityCreated runs initListener and initData, because both
        // dereference the fields that initView assigns.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.ui_task_fragment, null);

        initView();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListener();
        // initData creates the presenter, so it must run before anything calls requestData.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Message 3 redraws both task grids from their current lists without issuing any new
        // request.
        handler.sendEmptyMessage(3);

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Handles tag 604 and writes the account's diamond and energy values into the two header
     * counters. A null reply leaves both counters unchanged.
     */
    public void parseAccount(JSONObject data){
        if(data != null){
            String diamond = data.optString("diamond");
            String energy = data.optString("energy");
            diamond_tv.setText(diamond == null?"":diamond);
            energy_tv.setText(energy == null?"":energy);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        base_task_gv = (AdaptiveGridView) rootView.findViewById(R.id.base_task_gv);
        exclusive_task_gv = (AdaptiveGridView) rootView.findViewById(R.id.exclusive_task_gv);
        meizuan_gv = (AdaptiveGridView) rootView.findViewById(R.id.meizuan_gv);
        diamond_tv = (TextView) rootView.findViewById(R.id.diamond_count_tv);
        energy_tv = (TextView) rootView.findViewById(R.id.energy_count_tv);
        task_secret_tv = (TextView) rootView.findViewById(R.id.task_secret_tv);
        diamondView = (DiamondView) rootView.findViewById(R.id.diamond_grow_view);
        diamond_ll = (LinearLayout) rootView.findViewById(R.id.diamond_ll);
        energy_ll = (LinearLayout) rootView.findViewById(R.id.energy_ll);
        goto_rank_tv = (TextView) rootView.findViewById(R.id.goto_rank_tv);

        error_ll = (LinearLayout) rootView.findViewById(R.id.error_ll);
        refresh_tv = (TextView) rootView.findViewById(R.id.refresh_tv);
        scrollView = (ScrollView) rootView.findViewById(R.id.sv);
    }

    @Override
    protected void initListener() {
        super.initListener();
        base_task_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TaskBean bean = baseList.get(position);
                // A task with openFlg 0 ignores taps entirely, including the analytics event.
                if(bean.openFlg != 0){
                    // The analytics event is chosen by keywords in the task name, and only the
                    // first matching keyword is reported.
                    if(bean.name.contains("邀请")){
                        MobclickAgent.onEvent(mContext , "invite_click");
                    }else if(bean.name.contains("小程序")){
                        MobclickAgent.onEvent(mContext , "loginWechat_click");
                    }
                    // Types 1 to 3 open the task's own detailUrl in WebActivity, type 5 opens the
                    // invitation screen, and type 6 opens a fixed mission page. Any other type
                    // does nothing.
                    switch (bean.type){
                        case 1:
                        case 2:
                        case 3:
                            Intent intent = new Intent(mContext, WebActivity.class);
                            intent.putExtra("land_url" , bean.detailUrl);
                            startActivity(intent);
                            break;
                        case 5:
                            Intent intent2 = new Intent(mContext , InvitationTaskActivity.class);
                            startActivity(intent2);
                            break;
                        case 6:
                            Intent intent3 = new Intent(mContext, WebActivity.class);
                            intent3.putExtra("land_url" , "https://mevent.cdn.example/static/html/mission.html");
                            startActivity(intent3);
                            break;
                    }
                }



            }
        });
        exclusive_task_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same routing as the base grid, but indexed into exclusiveList and using its own
                // set of name keywords for analytics.
                TaskBean bean = exclusiveList.get(position);
                if(bean.openFlg != 0){
                    if(bean.name.contains("视频")){
                        MobclickAgent.onEvent(mContext , "unique-task_click_video");
                    }else if(bean.name.contains("分享")){
                        MobclickAgent.onEvent(mContext , "unique-task_click_share");
                    }else if(bean.name.contains("问卷")){
                        MobclickAgent.onEvent(mContext , "unique-task_click_questionnaire");
                    }
                    switch (bean.type){
                        case 1:
                        case 2:
                        case 3:
                            Intent intent = new Intent(mContext, WebActivity.class);
                            intent.putExtra("land_url" , bean.detailUrl);
                            startActivity(intent);
                            break;
                        case 5:
                            Intent intent2 = new Intent(mContext , InvitationTaskActivity.class);
                            startActivity(intent2);
                            break;
                        case 6:
                            Intent intent3 = new Intent(mContext, WebActivity.class);
                            intent3.putExtra("land_url" , "https://mevent.cdn.example/static/html/mission.html");
                            startActivity(intent3);
                            break;
                    }
                }                
            }
        });

        task_secret_tv.setOnClickListener(this);
        diamond_ll.setOnClickListener(this);
        energy_ll.setOnClickListener(this);
        goto_rank_tv.setOnClickListener(this);

        refresh_tv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The adapters are built over the live lists, so later clear and add calls in the parse
        // methods show up after notifyDataSetChanged.
        presenter = new TaskPresenter(mContext, this);
        baseTaskAdapter = new TaskAdapter(mContext, baseList);
        exclusiveTaskAdapter = new TaskAdapter(mContext, exclusiveList);
        base_task_gv.setAdapter(baseTaskAdapter);
        exclusive_task_gv.setAdapter(exclusiveTaskAdapter);
        requestData();
    }

    @Override
    public void showLoading(Object tag) {
        // The tag must be a boxed Integer, otherwise the cast fails. Only tag 600, the base task
        // request, drives the loading dialog.
        int type = (int)tag;
        switch (type){
            case 600:
                showDialog();
                break;
        }
    }

    @Override
    public void hideLoading(Object tag) {
        int type = (int)tag;
        switch(type){
            case 600:
                dismissDialog();
                break;
        }
    }

    @Override
    public void showData(JSONObject data,Object tag) {
        // Tags: 600 is base tasks, 601 is exclusive tasks, 602 is the available diamonds, 603 is a
        // diamond amount reply, and 604 is the account totals. Any other tag is ignored.
        int type = (int)tag;
        switch (type){
            case 600:
                parseBaseTaskData(data);
                break;
            case 601:
                parseExclusiveTaskData(data);
                break;
            case 602://获取动态钻石
                parseAvalDiamondData(data);
                break;
            case 603://获取钻石数量
                parseMeiZuanData(data);
                break;
            case 604://获取钻石与能量
                parseAccount(data);
                break;
        }
    }

    private void parseBaseTaskData(JSONObject data){
        // Expects the tasks under the key "data". The list is cleared before refilling, so a
        // repeated reply replaces the grid instead of appending to it.
        JSONArray array = data.optJSONArray("data");
        baseList.clear();
        for(int i = 0;i < array.length(); i++){
            TaskBean bean = TaskBean.newInstanceWithStr(array.optJSONObject(i));
            baseList.add(bean);
        }
        // The grid is refreshed through the Handler rather than directly, which queues the redraw
        // on the thread that created the fragment.
        handler.sendEmptyMessage(0);

    }
    private void parseExclusiveTaskData(JSONObject data){
        JSONArray array = data.optJSONArray("data");
        exclusiveList.clear();
        for(int i = 0;i < array.length(); i++){
            TaskBean bean = TaskBean.newInstanceWithStr(array.optJSONObject(i));
            exclusiveList.add(bean);
        }
        handler.sendEmptyMessage(1);

    }
    /**
     * Builds a fixed 12-cell board of empty placeholders (dataType 0). It then drops up to 12
     * received diamonds (dataType 1) into randomly chosen empty cells.
     */
    private void parseAvalDiamondData(JSONObject data){
        JSONArray array = data.optJSONArray("data");
        meizuanList.clear();

        for(int i = 0;i < 12; i++){
            DiamondBean diamondBean = new DiamondBean();
            diamondBean.dataType = 0;
            meizuanList.add(diamondBean);
        }

        // An empty array means nothing is ready to collect, so the bobbing "growing" banner is
        // shown. Otherwise the banner is stopped and hidden.
        if(array.length() == 0){
            diamondView.setText(getString(R.string.diamond_growing));
            diamondView.setVisibility(View.VISIBLE);
            setAnim(diamondView);
        }else{
            diamondView.clearAnimation();
            diamondView.setVisibility(View.GONE);
        }

        // Extra entries beyond 12 are dropped. count records how many diamonds were placed, for
        // parseMeiZuanData to count down.
        int m = Math.min(12,array.length());
        count = m;
        for(int i = 0;i < m; i++){
            DiamondBean bean = DiamondBean.newInstanceWithStr(array.optJSONObject(i));
            bean.dataType = 1;
            // pick a random free slot among the 12 cells
            int rand = (int)(Math.random()*12);
            DiamondBean temp = meizuanList.get(rand);
            // The loop retries until it lands on a placeholder. A free cell always exists because
            // at most 12 diamonds go into 12 cells. For example, with 3 diamonds the board ends up
            // with 3 random filled cells and 9 empty ones.
            while(temp.dataType == 1){
                rand = (int)(Math.random()*12);
                temp = meizuanList.get(rand);
                Log.i("xxx" , "rand in:" + rand);
            }
            meizuanList.set(rand,bean);
        }

        // A new adapter is built on every 602 reply and receives the presenter, so the cells can
        // issue their own requests.
        meiZuanAdapter = new MeiZuanAdapter(mContext,meizuanList,presenter);
        meizuan_gv.setAdapter(meiZuanAdapter);

        handler.sendEmptyMessage(4);//通知美钻钻机更新



    }
    /**
     * Placed-diamond counter, set in parseAvalDiamondData and decremented per 603 reply. Worked
     * example: 3 placed gives count 3, and the third reply brings it to 0, which shows the banner
     * again.
     */
    private int count;
    private void parseMeiZuanData(JSONObject data){
        if(data != null){
            // From 0 a reply moves count to -1, and after that it no longer changes. Any value
            // other than 0 hides the banner, so a reply with nothing placed leaves the banner
            // hidden.
            if(count >= 0)
                count--;
            if(count == 0){
                diamondView.setText(getString(R.string.diamond_growing));
                diamondView.setVisibility(View.VISIBLE);
                setAnim(diamondView);
            }else{
                diamondView.clearAnimation();
                diamondView.setVisibility(View.GONE);
            }
            String diamond = data.optString("amount");
            Log.i("xxx" , "diamond:" + diamond);
            // The diamond counter is overwritten only when the reply carries a non-empty amount.
            if(!Utils.isEmpty(diamond)){
                diamond_tv.setText(diamond);
            }
        }
    }
    @Override
    public void showFailureMessage(String msg , Object tag) {
        int type = (int)tag;
        switch(type){
            // Only a failed diamond request (602) replaces the content with the error panel.
            // Failures for other tags are silent.
            case 602:
                scrollView.setVisibility(View.GONE);
                error_ll.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.diamond_ll:
                MobclickAgent.onEvent(mContext, "Beau-dia-num_click");
                Intent intent1 = new Intent(mContext, DiamondRecordActivity.class);
                // Both header panels open DiamondRecordActivity. Only the diamond panel adds type
                // 100, and the energy panel sends no extra.
                intent1.putExtra("type", 100);
                startActivity(intent1);
                break;
            case R.id.energy_ll:
                MobclickAgent.onEvent(mContext, "energy-num_click");
                Intent intent = new Intent(mContext , DiamondRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.task_secret_tv:
                MobclickAgent.onEvent(mContext, "task-guide_click");
                Intent intent2 = new Intent(mContext, WebActivity.class);
                intent2.putExtra("land_url" , "https://mevent.cdn.example/static/html/mSkill.html");
                startActivity(intent2);
                break;
            case R.id.goto_rank_tv:
                MobclickAgent.onEvent(mContext, "task-list_click");
                Intent intent3 = new Intent(mContext, RankingActivity.class);
                startActivity(intent3);
                break;
            case R.id.refresh_tv:
                // Restores the content and hides the error panel. requestData does the same, then
                // re-issues all four requests.
                scrollView.setVisibility(View.VISIBLE);
                error_ll.setVisibility(View.GONE);

                requestData();
                break;

        }
    }

    private void setAnim(View view) {
        // Moves the view 30 pixels down and back every 800 ms, reversing forever because the
        // repeat count is -1. The animation runs until clearAnimation is called.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0,
                30.0F);
        translateAnimation.setDuration(800L);
        translateAnimation.setRepeatCount(-1);
        translateAnimation
                .setRepeatMode(Animation.REVERSE);
        view.setAnimation(translateAnimation);
        translateAnimation.start();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fires when a hidden fragment is shown again, such as on a tab switch, and reloads all
        // data.
        if(!hidden){
            requestData();
        }
    }

    /**
     * Message 0 refreshes the base grid, 1 the exclusive grid, 3 both task grids, and 4 the
     * diamond grid. Message 4 assumes parseAvalDiamondData has already created meiZuanAdapter.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    baseTaskAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    exclusiveTaskAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    baseTaskAdapter.notifyDataSetChanged();
                    exclusiveTaskAdapter.notifyDataSetChanged();
                    break;
                case 4:
                    meiZuanAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    private void showDialog(){
        // The dialog is created once, on first use, and reused for later shows.
        if(mLoading == null)
            mLoading= new LoadingDialog(mContext);
        mLoading.show();
    }
    private void dismissDialog(){
        if(mLoading != null)
            mLoading.dismiss();
    }

    /**
     * Empties the shared LruCacheManger cache first, so every request below is issued only after
     * the cache is cleared. The diamond board is requested first, then both task lists, then the
     * account totals.
     */
    private void requestData(){
        scrollView.setVisibility(View.VISIBLE);
        error_ll.setVisibility(View.GONE);
        LruCacheManger.getInstance().removeAll();
        presenter.getAvalDiamondData();
        presenter.getBaseTaskData();
        presenter.getExclusiveTaskData();

        presenter.getDiamondAndEnergyData();

    }
}
