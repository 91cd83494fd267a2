/*
 * Shows a fixed title and a single image as wide as the screen, its height keeping the image's proportions.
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
        // final cast. The height is the image's own, so the scaled image keeps its proportions.
        double width=dm.widthPixels;
        double height=imageView.getDrawable().getIntrinsicHeight();

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("任务秘籍");

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = (int) width;
        // Height is the screen width over the image's width, times the image's height.
        layoutParams.height = (int) (width/imageView.getDrawable().getIntrinsicWidth()*height);
        imageView.setLayoutParams(layoutParams);

    }
}
