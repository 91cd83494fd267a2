/*
 * Shows a fixed title and a single image whose size is computed from the screen's pixel metrics.
 */
package com.cyroza.mx.MMBoard.task.renwu.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.base.BaseActivity;

public class RenWuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_task);
        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Width and height are kept as doubles, so the division below keeps its fraction until the
        // final cast.
        double width=dm.widthPixels;
        double height=dm.heightPixels;

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("任务秘籍");

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = (int) width;
        // Height is the width divided by 750, times the screen height. On a 1080 by 1920 screen
        // this gives 1080/750*1920 = 2764.8, cast down to 2764 pixels, while the width is the full
        // 1080.
        layoutParams.height = (int) (width/750*height);
        imageView.setLayoutParams(layoutParams);

    }
}
