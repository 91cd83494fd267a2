/*
 * Auto-scrolling image banner: a ViewPager fills the frame and a row of dots lies over its bottom
 * edge. Set the images, dots, listeners and interval first, then call show(), which builds one dot
 * per item, sets a new adapter and schedules autoPlay. With more than one item the adapter reports
 * a huge page count and maps each page back to an item by modulo, so paging forward does not run
 * out. autoPlay reposts itself on the main-thread handler until show() restarts it or the view
 * detaches.
 */
package com.cyroza.mx.MMBoard.common.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.cyroza.mx.MMBoard.task.jinxuan.bean.CarouselBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: 图片(CarouselBean.resourceUrl) 循环自动翻页, 底部圆点指示;
 * setIndexPosition 设置圆点位置(0 左, 1 中, 2 右), setIntervalTime 设置翻页间隔(秒)
 */
public class CarouselView extends FrameLayout {

    /**
     * position is the item index in the bean list, not the pager page.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnPageSelectListener {
        void onSelect(int position);
    }

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    /**
     * Main-looper handler, so autoPlay touches the ViewPager on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<CarouselBean> beanList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnPageSelectListener onPageSelectListener;
    /**
     * Dot resources and dot size in dp; a resource of 0 means a drawn circle is used instead.
     */
    private int selectRes, normalRes, pointW = 6, pointH = 6;
    private int intervalTime = 3;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            // With zero or one item the chain stops here, with no page advance and no repost.
            if (beanList.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                // Reposts itself, so the pages keep turning every intervalTime seconds.
                handler.postDelayed(this, intervalTime * 1000L);
            }
        }
    };

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        lp.bottomMargin = dp(8);
        indicator.setPadding(dp(12), 0, dp(12), 0);
        addView(indicator, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Maps a pager page to an item index, e.g. page 302 with 3 items is item 2.
                int real = realPosition(position);
                updateIndicator(real);
                if (onPageSelectListener != null) {
                    onPageSelectListener.onSelect(real);
                }
            }
        });
    }

    public void setImage(int selectRes, int width, int height, int normalRes) {
        // The sizes take effect at the next show(), the resources at the next dot redraw.
        this.selectRes = selectRes;
        this.normalRes = normalRes;
        this.pointW = width;
        this.pointH = height;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnPageSelectListener(OnPageSelectListener listener) {
        this.onPageSelectListener = listener;
    }

    public CarouselView setBannerBeanList(List<CarouselBean> list) {
        // Copies the list, so later changes to the caller's list do not reach the pager; call
        // show() to display it.
        this.beanList = new ArrayList<>(list);
        return this;
    }

    public void setIndexPosition(int position) {
        // Any value other than 0 or 1 falls to END.
        indicator.setGravity(position == 0 ? Gravity.START : position == 1 ? Gravity.CENTER_HORIZONTAL : Gravity.END);
    }

    public CarouselView setIntervalTime(int seconds) {
        // Clamped to at least 1 second, so 0 or a negative value gives 1.
        this.intervalTime = Math.max(1, seconds);
        return this;
    }

    /** 显示轮播图并开始自动翻页 */
    public void show() {
        // Removes a pending autoPlay first, so repeated show() calls do not run two chains at
        // once.
        handler.removeCallbacks(autoPlay);
        indicator.removeAllViews();
        for (int i = 0; i < beanList.size(); i++) {
            ImageView point = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(pointW), dp(pointH));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            indicator.addView(point, lp);
        }
        indicator.setVisibility(beanList.size() > 1 ? VISIBLE : GONE);
        viewPager.setAdapter(new CarouselAdapter());
        // Starting at size × 100 leaves room to swipe backward and is a multiple of size, so it
        // maps to item 0: with 3 items the pager starts on page 300.
        int start = beanList.size() > 1 ? beanList.size() * 100 : 0;
        viewPager.setCurrentItem(start, false);
        // Marks the first dot and reports item 0 to the select listener.
        updateIndicator(0);
        if (onPageSelectListener != null && beanList.size() > 0) {
            onPageSelectListener.onSelect(0);
        }
        // Scheduled even for one item; autoPlay then returns without reposting.
        handler.postDelayed(autoPlay, intervalTime * 1000L);
    }

    private int realPosition(int position) {
        // The empty check avoids a modulo by zero.
        return beanList.isEmpty() ? 0 : position % beanList.size();
    }

    private void updateIndicator(int selected) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ImageView point = (ImageView) indicator.getChildAt(i);
            int res = i == selected ? selectRes : normalRes;
            if (res != 0) {
                point.setImageResource(res);
            } else {
                GradientDrawable dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                // Drawn fallback: opaque white for the selected dot and half-transparent white for
                // the rest.
                dot.setColor(i == selected ? 0xFFFFFFFF : 0x80FFFFFF);
                point.setImageDrawable(dot);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the chain so no page turns run after detach; only show() starts it again.
        handler.removeCallbacks(autoPlay);
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class CarouselAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Integer.MAX_VALUE / 2 pages keep the loop going in practice; with 0 or 1 item the
            // count is real and paging stops.
            return beanList.size() > 1 ? Integer.MAX_VALUE / 2 : beanList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself, so identity is the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new ImageView is made for each page, and its click reports the item index, not the
            // page.
            final int real = realPosition(position);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(container.getContext()).load(beanList.get(real).getResourceUrl()).into(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(real);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
