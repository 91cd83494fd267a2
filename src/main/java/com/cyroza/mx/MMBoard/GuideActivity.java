/*
 * Shows the guide texts as ViewPager pages built on demand from string resources. The start button
 * appears only while the last page is selected. The button opens MainActivity and finishes this
 * screen, so Back does not return here.
 */
package com.cyroza.mx.MMBoard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 首次启动的引导页: 左右滑动, 最后一页点"立即体验"进入首页
 */
public class GuideActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Page count and order come from this array; the last entry is the page that shows the start
     * button.
     */
    private static final int[] GUIDES = {R.string.guide_1, R.string.guide_2, R.string.guide_3};
    private View startBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_guide);
        ViewPager viewPager = (ViewPager) findViewById(R.id.guide_vp);
        startBtn = findViewById(R.id.guide_start_btn);
        startBtn.setOnClickListener(this);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return GUIDES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its own view, because instantiateItem returns the TextView
                // it added.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(GuideActivity.this);
                page.setGravity(Gravity.CENTER);
                page.setTextSize(20);
                page.setText(GUIDES[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view here balances the addView in instantiateItem as pages scroll
                // out of range.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // onPageSelected does not fire for the initial page, so the button keeps its
                // layout visibility until the user swipes.
                startBtn.setVisibility(position == GUIDES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
