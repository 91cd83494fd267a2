/*
 * A line that starts grey and, on showRedLine, is replaced by a red line that grows from the left
 * edge to full width over 500 ms. Both lines come from the store_line layout inflated into this
 * FrameLayout. showRedLine has no reverse, so the grey line stays gone afterwards.
 */
package com.cyroza.ecmall.business.login.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.cyroza.ecmall.login.R;

public class StoreLineView extends FrameLayout {
    private View greyLineView;
    private View redLineView;

    public StoreLineView(Context context) {
        super(context);
        initViews();
    }

    public StoreLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StoreLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setBackgroundColor(Color.TRANSPARENT);
        LayoutInflater.from(getContext()).inflate(R.layout.store_line, this);

        greyLineView = findViewById(R.id.line_grey_view);
        redLineView = findViewById(R.id.line_red_view);
    }

    public void showRedLine() {
        // X scales from 0 to 1 while Y stays at 1, pivoting on the left edge, so the line grows
        // rightward.
        ScaleAnimation scaleAnim = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        scaleAnim.setRepeatCount(0);//动画的重复次数
        scaleAnim.setFillEnabled(true);//启用填充设置
        scaleAnim.setFillBefore(true);//动画开始前应用起始状态
        scaleAnim.setDuration(500);//设置动画的过渡时间
        //在红线上使用动画
        redLineView.startAnimation(scaleAnim);

        // Fill-before holds the red line at its zero-width start state, so making it visible here
        // does not flash it at full width.
        redLineView.setVisibility(View.VISIBLE);
        greyLineView.setVisibility(View.GONE);
    }
}
