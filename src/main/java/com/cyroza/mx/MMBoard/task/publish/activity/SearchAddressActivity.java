/*
 * Lets the user type an address, fetches matching suggestions from the AMap input tips service and
 * returns the chosen one to the caller. Each text change with non-blank content calls searchTips,
 * which records the keyword, shows a blocking progress dialog and starts an asynchronous query.
 * onGetInputtips closes the dialog and installs the returned list. tipList and tipAdapter are
 * shared by that callback, the clearing branch of onTextChanged and the item click handler, which
 * sends back latitude, longitude and keyword with RESULT_OK.
 */
package com.cyroza.mx.MMBoard.task.publish.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.base.BaseActivity;
import com.cyroza.mx.MMBoard.task.publish.adapter.AddressTipAdapter;

import java.util.List;

public class SearchAddressActivity extends BaseActivity implements TextWatcher, Inputtips.InputtipsListener {

    private EditText addressEdit;
    private ProgressDialog progressDialog = null;
    private String tag = SearchAddressActivity.class.getSimpleName();
    private String keyword;
    private ListView tipListView;
    private AddressTipAdapter tipAdapter;
    private List<Tip> tipList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_publish_search_address);

        addressEdit = (EditText) findViewById(R.id.et_address);
        addressEdit.addTextChangedListener(this);

        tipListView = (ListView) findViewById(R.id.listView);
        tipListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // tipList is the list from the latest successful reply. A tip without a point
                // returns no lat or lon extras, so the caller must allow for their absence. word
                // is the last searched text, not the tip's own name.
                Tip tip = tipList.get(position);
                if (tip.getPoint() != null) {
                    intent.putExtra("lat", tip.getPoint().getLatitude());
                    intent.putExtra("lon", tip.getPoint().getLongitude());
                }
                intent.putExtra("word", keyword);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    protected void searchTips(String content) {
        // keyword is set before the request, so the progress message and the returned word both
        // use it.
        keyword = content;
        showProgress();
        InputtipsQuery inputquery = new InputtipsQuery(content, "");
        inputquery.setCityLimit(true);
        Inputtips inputTips = new Inputtips(this, inputquery);
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String content = s.toString().trim();
        // Whitespace-only input is empty after trim and clears the current suggestions. Before the
        // first reply both tipList and tipAdapter are null, so nothing is cleared.
        if (content.length() > 0) {
            searchTips(content);
        } else if (tipList != null && tipAdapter != null) {
            // tipList is the same list the adapter holds, so clearing it and notifying empties the
            // visible list.
            tipList.clear();
            tipAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    /**
     * 显示进度条对话框
     */
    private void showProgress() {
        // The dialog is created once and reused. It cannot be cancelled, so it stays until
        // dismissProgress runs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在搜索:" + keyword);
        progressDialog.show();
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onGetInputtips(List<Tip> nipList, int rCode) {
        dismissProgress();
        // Any other code, or a null list, leaves the previous suggestions in place; the dialog is
        // dismissed either way.
        if (rCode == 1000 && nipList != null) {// 正确返回
            tipList = nipList;
            tipAdapter = new AddressTipAdapter(this, nipList);
            tipListView.setAdapter(tipAdapter);
        }
    }
}
