/*
 * Shows the account balance and the first few income records, with a link to the full record list
 * and a withdrawal prompt. initData starts two requests, one through GetAccountPresenter and one
 * through GetRecordPresenter. Both answer through this activity's CallBackView methods and are
 * told apart by the Object tag passed with each reply. A tag of 4000 is handled as the balance
 * reply and formatted into tv_money; any other tag is read as a block of records. Only a failure
 * tagged 3000 switches the screen to the reload panel.
 */
package com.cyroza.mx.MMBoard.task.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.base.BaseActivity;
import com.cyroza.mx.MMBoard.common.util.IntentUtils;
import com.cyroza.mx.MMBoard.common.util.NumberUtil;
import com.cyroza.mx.MMBoard.common.view.AdaptiveListView;
import com.cyroza.mx.MMBoard.common.view.AlertIOSDialog;
import com.cyroza.mx.MMBoard.manger.net.CallBackView;
import com.cyroza.mx.MMBoard.task.mine.adapter.RecordListAdapter;
import com.cyroza.mx.MMBoard.task.mine.bean.RecordBean;
import com.cyroza.mx.MMBoard.task.mine.presenter.GetAccountPresenter;
import com.cyroza.mx.MMBoard.task.mine.presenter.GetRecordPresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的MM板--->收入记录界面
 */
public class RecordActivity extends BaseActivity implements View.OnClickListener,CallBackView{
    private String TAG=RecordActivity.class.getSimpleName();
    private TextView tv_money;//金额
    private Button btn_reload;//重新加载
    private TextView tv_record;//交易记录标题
    private AdaptiveListView listView;
    private TextView tv_null;//暂无记录
    private TextView tv_more;//查看更多
    private View view_loading;
    private TextView tv_toast;
    private ProgressBar progressBar;
    private GetRecordPresenter getRecordPresenter;
    /**
     * Rows for the short list; each record reply appends here rather than replacing what is held.
     */
    private List<RecordBean> recordBeanList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_record);
        tv_money=(TextView)findViewById(R.id.tv_money);
        tv_more=(TextView)findViewById(R.id.tv_more);
        listView=(AdaptiveListView)findViewById(R.id.listView);
        tv_record=(TextView)findViewById(R.id.tv_record);
        tv_null=(TextView)findViewById(R.id.tv_null);
        view_loading=findViewById(R.id.view_loading);
        btn_reload=(Button)findViewById(R.id.btn_reload);
        tv_toast=(TextView)findViewById(R.id.tv_toast);
        progressBar=(ProgressBar)findViewById(R.id.loading_prgbar);

        TextView tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.record_title));
        initListener();
        initData();
        listView.setFocusable(false);
    }
    /**
     * 初始化监听事件
     */
    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_getMoney).setOnClickListener(this);
        tv_more.setOnClickListener(this);
        btn_reload.setOnClickListener(this);
    }
    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        super.initData();
        // The loading panel covers the content until a record reply hides it; the balance reply
        // does not touch it.
        view_loading.setVisibility(View.VISIBLE);
        //获取金额
        GetAccountPresenter getAccountPresenter=new GetAccountPresenter(this,this);
        getAccountPresenter.getData();
        //获取收益记录
        getRecordPresenter=new GetRecordPresenter(this,this);
        // Same presenter call RecordListActivity makes, with 5 in place of 20; the tv_more link
        // leads there when more records exist.
        getRecordPresenter.getData(1,5);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.btn_reload:
                // Resets the error panel to its loading look before both requests are repeated.
                progressBar.setVisibility(View.VISIBLE);
                btn_reload.setVisibility(View.INVISIBLE);
                tv_toast.setVisibility(View.GONE);
                initData();
                break;
            case R.id.tv_getMoney://我要提现
                // Records an analytics event for the tap. The prompt is an HTML string resource
                // rendered with Html.fromHtml. The negative button's handler is empty, and the
                // positive one opens a web page through IntentUtils.
                MobclickAgent.onEvent(RecordActivity.this,"my_withdrawal_click");
                String getMoneyPrompt=getResources().getString(R.string.record_get_money);
                new AlertIOSDialog(RecordActivity.this).builder()
                        .setMsg(Html.fromHtml(getMoneyPrompt))
                        .setNegativeButton("知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .setPositiveButton("下载星河app", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IntentUtils.intentWeb(RecordActivity.this,"https://www.shop.example/");
                            }
                        })
                        .show();
                break;
            case R.id.tv_more:
                // Opens the full pull-to-refresh record list.
                startActivity(new Intent(this,RecordListActivity.class));
                break;

        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void showLoading(Object o) {
    }

    @Override
    public void hideLoading(Object o) {
    }

    /**
     * 数据获取成功
     * @param result
     */
    @Override
    public void showData(JSONObject result,Object o) {
        // o must be a boxed Integer because it is cast to int; another type throws
        // ClassCastException and null throws NullPointerException.
        if(((int)o)==4000){//获取金额
            String money= NumberUtil.getMoney(result.optString("resultY"));
            StringBuffer sb=new StringBuffer(money);
            sb.append("   (星河币)");
            Spannable sp=new SpannableString(sb.toString());
            // The amount and its unit suffix get separate spans. If money were "12.50", chars 0 to
            // 5 are drawn at 36 dip in red, and chars 5 to the end of the suffix at 14 dip.
            sp.setSpan(new AbsoluteSizeSpan(36,true),0,money.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(14,true),money.length(),sb.toString().length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FB5656")),0,money.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tv_money.setText(sp);
        }else{//获取列表数据
            // Any record reply, empty or not, ends the loading state.
            view_loading.setVisibility(View.GONE);
            JSONArray jsonArray=result.optJSONArray("list");
            if(jsonArray!=null&&jsonArray.length()>0){
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject resultObject=jsonArray.optJSONObject(i);
                    recordBeanList.add(new RecordBean(resultObject));
                }
                // A new adapter is set over the whole list on each reply instead of notifying an
                // existing one.
                listView.setAdapter(new RecordListAdapter(this,recordBeanList,0));
                int total=result.optInt("totalCount");
                // The more link is only ever made visible here. For example, totalCount 12 with 5
                // rows shows it, while 5 with 5 leaves it hidden.
                if(total>recordBeanList.size()){
                    tv_more.setVisibility(View.VISIBLE);
                }
            }else{
                // With no records, the section title is hidden and the empty notice shown instead.
                tv_record.setVisibility(View.GONE);
                tv_null.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void showFailureMessage(String msg,Object o) {
        // Failures with any other tag leave the screen as it is.
        if(((int)o)==3000){
            view_loading.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            btn_reload.setVisibility(View.VISIBLE);
            tv_toast.setVisibility(View.VISIBLE);
        }

    }
}
