/*
 * Shows the about screen: a back button, a title, the version line and a row that opens an
 * agreement page in WebActivity.
 */
package com.cyroza.mx.MMBoard.task.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.task.jinxuan.activity.WebActivity;
import com.cyroza.mx.MMBoard.common.base.BaseActivity;

public class AboutMMBActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_about_mmb);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView view = (TextView) findViewById(R.id.tv_version);
        // The version text is the localized label followed by a literal number, not a value read
        // from the app package.
        view.setText(getResources().getString(R.string.mmb_version) + "2.1.0");
        findViewById(R.id.rl_yhxy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutMMBActivity.this, WebActivity.class);
                // The page address travels in the "land_url" extra.
                intent.putExtra("land_url", "https://m.shop.example/register_boder.html");
                startActivity(intent);
            }
        });

        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getResources().getString(R.string.about_title));
    }
}
