/*
 * Lists either diamond or energy history, chosen by the "type" intent extra: 100 means diamonds
 * and any other value means energy. initView sets titles and labels for that mode, and initData
 * shows the loading overlay and starts the matching presenter with this activity as its MvpView.
 * The presenter answers through showData or showErrorMessage. showData puts the first record into
 * the summary at the top and the rest into the list, and the reload button runs initData again.
 */
package com.cyroza.mx.MMBoard.task.mine.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.base.BaseActivity;
import com.cyroza.mx.MMBoard.common.util.Utils;
import com.cyroza.mx.MMBoard.common.view.AdaptiveListView;
import com.cyroza.mx.MMBoard.manger.net.MvpView;
import com.cyroza.mx.MMBoard.task.mine.adapter.DiamondRecordAdapter;
import com.cyroza.mx.MMBoard.task.mine.bean.RecordBean;
import com.cyroza.mx.MMBoard.task.mine.presenter.DiamondHistoryPresenter;
import com.cyroza.mx.MMBoard.task.renwu.presenter.EnergyHistoryPresenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiamondRecordActivity extends BaseActivity implements MvpView,View.OnClickListener {

    private String TAG = DiamondRecordActivity.class.getSimpleName();
    private AdaptiveListView fixHeightListView;
    private List<RecordBean> recordBeanList;
    private View view_loading;
    private Button btn_reload;
    private TextView tv_toast, tv_null;
    private ProgressBar progressBar;
    TextView tv_desc, tv_desc_title, tv_num, tv_num_title;
    /**
     * Set from the intent in initView; initData and setDesc both branch on it, so initView must
     * run first.
     */
    int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_meizuan_record);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        type = getIntent().getIntExtra("type", 0);
        fixHeightListView = (AdaptiveListView) findViewById(R.id.listView);
        view_loading = findViewById(R.id.view_loading);
        btn_reload = (Button) findViewById(R.id.btn_reload);
        tv_toast = (TextView) findViewById(R.id.tv_toast);
        progressBar = (ProgressBar) findViewById(R.id.loading_prgbar);
        tv_null = (TextView) findViewById(R.id.tv_null);
        fixHeightListView.setFocusable(false);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_desc_title = (TextView) findViewById(R.id.tv_desc_title);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_num_title = (TextView) findViewById(R.id.tv_num_title);
        btn_reload.setOnClickListener(this);
        // In diamond mode tv_num_title keeps its layout text; only energy mode replaces it.
        if (type == 100) {
            TextView tv_title = (TextView) findViewById(R.id.tv_title);
            tv_title.setText(getResources().getString(R.string.diamond_list_title));
            tv_desc_title.setText(getResources().getString(R.string.rw_meizuan_desc));
        } else {
            TextView tv_title = (TextView) findViewById(R.id.tv_title);
            tv_title.setText(getResources().getString(R.string.rw_energy_title));
            tv_desc_title.setText(getResources().getString(R.string.rw_energy_desc));
            tv_num_title.setText(getResources().getString(R.string.task_energy_num));
        }
    }
    @Override
    protected void initData() {
        super.initData();
        // A fresh list on every call, so a reload does not keep rows from the previous load.
        recordBeanList = new ArrayList<>();
        // The spinner shows while the request runs; showErrorMessage later swaps it for the reload
        // button and message.
        view_loading.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        btn_reload.setVisibility(View.GONE);
        tv_toast.setVisibility(View.GONE);
        if (type == 100) {
            DiamondHistoryPresenter diamondHistoryPresenter = new DiamondHistoryPresenter(this, this);
            diamondHistoryPresenter.getData();
        } else {
            EnergyHistoryPresenter energyHistoryPresenter = new EnergyHistoryPresenter(this, this);
            energyHistoryPresenter.getData();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showData(JSONObject obj) {
        // A null object changes nothing on screen, so the loading overlay stays up.
        if (obj != null) {
            view_loading.setVisibility(View.GONE);
            JSONArray array = obj.optJSONArray("list");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject itemObj = array.optJSONObject(i);
                    RecordBean recordBean = new RecordBean(itemObj);
                    // The first record fills the summary and is not shown as a row: 11 records
                    // give one summary and 10 rows.
                    if (i == 0) {
                        setDesc(recordBean);
                    } else {
                        recordBeanList.add(recordBean);
                    }
                }
                fixHeightListView.setAdapter(new DiamondRecordAdapter(this, recordBeanList));
                // Exactly ten rows get the end-of-list footer. Traced: 11 records give 10 rows and
                // the footer, 5 records give 4 rows and no footer, and a single record fills the
                // summary but leaves no rows, so the empty text appears.
                if (recordBeanList.size() == 10) {
                    View footView = LayoutInflater.from(DiamondRecordActivity.this).inflate(R.layout.ui_record_bottom, null);
                    TextView tv = (TextView) footView.findViewById(R.id.tv);
                    tv.setText("没有更多数据了~");
                    fixHeightListView.addFooterView(footView);
                } else if (recordBeanList.size() == 0) {
                    tv_null.setVisibility(View.VISIBLE);
                }
            } else {
                tv_null.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置昨日可提取或者累计明细
     * @param recordBean
     */
    void setDesc(RecordBean recordBean) {
        // An amount that is empty or exactly the text "0.0" shows the mode's placeholder string
        // instead; other spellings of zero such as "0" are shown as they are.
        tv_desc.setText(recordBean.getDesc());
        String amount = recordBean.getAmount();
        if (type == 100) {
            if (Utils.notEmpty(amount) && !amount.equals("0.0")) {
                tv_num.setText(amount);
            } else {
                tv_num.setText(getResources().getString(R.string.diamond_null));
            }
        } else {
            if (Utils.notEmpty(amount) && !amount.equals("0.0")) {
                tv_num.setText(amount);
            } else {
                tv_num.setText(getResources().getString(R.string.energy_null));
            }
        }
    }

    @Override
    public void showFailureMessage(String msg) {

    }

    @Override
    public void showErrorMessage() {
        // The overlay stays visible, but the spinner gives way to the reload button and the error
        // message.
        view_loading.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        btn_reload.setVisibility(View.VISIBLE);
        tv_toast.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_reload:
                // Reload resets the list and overlay and sends a new request for the same type.
                initData();
                break;
        }
    }
}
