/*
 * Shows the screen reached after publishing and routes the user onward from it. The int extra
 * "from" (-1 when absent) picks the mode: above zero it swaps the title and buttons for a
 * verification-style layout, and below zero the publish button opens PublishContentActivity for
 * another post. The back button returns result code 5000, which PublishListActivity's
 * onActivityResult treats as a signal to reload. The finish button posts an EventMessage with code
 * 200, and PublishListActivity's subscriber answers it by closing itself.
 */
package com.cyroza.mx.MMBoard.task.publish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.base.BaseActivity;
import com.cyroza.mx.MMBoard.common.bean.EventMessage;

import org.greenrobot.eventbus.EventBus;

public class PublishCompleteActivity extends BaseActivity implements View.OnClickListener {

    private TextView publishText, titleText, finishText, descText;
    int fromType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ui_publish_complete);

        titleText = (TextView) findViewById(R.id.tv_title);
        descText = (TextView) findViewById(R.id.tv_desc);
        finishText=(TextView) findViewById(R.id.tv_finish);
        publishText = (TextView) findViewById(R.id.tv_publish);

        fromType = getIntent().getIntExtra("from", -1);
        // Only values above zero take this branch. A "from" of 0 keeps the default layout, and in
        // onClick it also skips opening PublishContentActivity.
        if (fromType > 0) {
            titleText.setText("认证中");
            titleText.setTextSize(20);
            titleText.setTextColor(getResources().getColor(R.color.black_33));
            descText.setVisibility(View.VISIBLE);
            finishText.setVisibility(View.GONE);
            publishText.setText("完成");
        }

        findViewById(R.id.iv_back).setOnClickListener(this);
        publishText.setOnClickListener(this);
        finishText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                setResult(5000);
                finish();
                break;
            case R.id.tv_publish:
                if (fromType < 0) {
                    startActivity(new Intent(PublishCompleteActivity.this, PublishContentActivity.class));
                }

                finish();
                break;
            case R.id.tv_finish:
                finish();
                EventMessage eventMessage = new EventMessage();
                eventMessage.setCode(200);
                EventBus.getDefault().post(eventMessage);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
