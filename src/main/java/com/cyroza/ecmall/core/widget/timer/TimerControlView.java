/*
 * Shows a countdown as day, hour, minute and second cells inside an inflated layout, and ticks it
 * down once per second by posting itself to the view's message queue. XML attributes set the cell
 * text size, colors and background, and choose between colon separators and unit words.
 * setCountDownTime splits a millisecond span into the four counter fields and calls start, which
 * makes the first decrement at once. Each later tick runs run(), which calls countdown() then
 * showTime() and reposts while isRun is true. stop() clears isRun and removes the pending post.
 */
package com.cyroza.ecmall.core.widget.timer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyroza.ecmall.widget.R;

public class TimerControlView extends LinearLayout implements Runnable {

    /**
     * Fallback ARGB color for digits and separators when the XML sets none.
     */
    private final int DEFAULT_TEXT_COLOR = 0xFFEF3030;

    private OnCountDownListener mListener;

    /**
     * Remaining time, split into fields; countdown() borrows between them, so hour stays 0..23 and
     * minute and second stay 0..59.
     */
    private int hour;
    private int minute;
    private int second;
    private int day;
    private View parentView;

    /**
     * Set while a delayed post of this Runnable is pending, so start() never queues a second
     * repeating tick.
     */
    private boolean isRun = false;
    /**
     * True selects unit words between cells instead of colons; read from the timeWay attribute.
     */
    private boolean isChinesTimeWork = false;

    TextView mDay;
    TextView mDayWords;
    TextView mHour;
    TextView mMinute;
    TextView mSecond;

    TextView mHourColon;
    TextView mMinuteColon;
    TextView mSecondColon;

    public interface OnCountDownListener {

        public void onTick();

        public void onFinish();
    }

    public TimerControlView(Context context) {
        super(context);
        initView(context, null);
    }

    public TimerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TimerControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * Styling is applied only when attrs is non-null, so the code-only constructor keeps whatever
     * the inflated layout defines.
     */
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);

        View contentView = inflater.inflate(
                R.layout.count_down_control_view, this, true);

        mDay = (TextView) contentView
                .findViewById(R.id.pd_time_count_down_day_tv);
        mDayWords = (TextView) contentView
                .findViewById(R.id.pd_time_count_down_day_words_tv);
        mHour = (TextView) contentView
                .findViewById(R.id.pd_time_count_down_hour_tv);
        mMinute = (TextView) contentView
                .findViewById(R.id.pd_time_count_down_min_tv);
        mSecond = (TextView) contentView
                .findViewById(R.id.pd_time_count_down_sec_tv);

        mHourColon = (TextView) contentView
                .findViewById(R.id.pd_time_count_down_hour_colon_tv);
        mMinuteColon = (TextView) contentView
                .findViewById(R.id.pd_time_count_down_min_colon_tv);
        mSecondColon = (TextView) contentView
                .findViewById(R.id.pd_time_count_down_second_colon_tv);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    R.styleable.TimerControlView);

            // The fallback 12 is already in pixels, matching the pixel unit setTextSize uses.
            float textSize = ta.getDimensionPixelSize(
                    R.styleable.TimerControlView_tmerTextSize, 12);
            setTextSize(textSize);
            
            // The flag must be read before setTimeSplitWork(), which branches on it.
            isChinesTimeWork = ta.getBoolean(R.styleable.TimerControlView_timeWay, false);
            setTimeSplitWork();

            int textColor = ta.getColor(
                    R.styleable.TimerControlView_tmerTextColor,
                    DEFAULT_TEXT_COLOR);
            setTextColor(textColor);

            int colonColor = ta.getColor(
                    R.styleable.TimerControlView_tmerColonColor,
                    DEFAULT_TEXT_COLOR);
            setColonColor(colonColor);

            int countDownBackgroundRes = ta.getResourceId(
                    R.styleable.TimerControlView_tmerCellBackground,
                    R.drawable.custom_count_down_time_bg);
            setCellBackgroundResource(countDownBackgroundRes);

            ta.recycle();
        }

        // set default gravity
        mDay.setGravity(Gravity.CENTER);
        mHour.setGravity(Gravity.CENTER);
        mMinute.setGravity(Gravity.CENTER);
        mSecond.setGravity(Gravity.CENTER);
        mHourColon.setGravity(Gravity.CENTER);
        mMinuteColon.setGravity(Gravity.CENTER);
        mDayWords.setGravity(Gravity.CENTER);
    }
    
    /**
     * In unit-word mode the three separators get their words and the third becomes visible;
     * otherwise the third is hidden and the first two keep the layout's text.
     */
    private void setTimeSplitWork(){
    	if(isChinesTimeWork){
            mHourColon.setText("时");
            mMinuteColon.setText("分");
            mSecondColon.setText("秒");
            mSecondColon.setVisibility(View.VISIBLE);
    	}else{
    		mSecondColon.setVisibility(View.GONE);
    	}
    }

    /**
     * 设置字号 px
     */
    public void setTextSize(float size) {
        mDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mDayWords.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mHour.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mMinute.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mHourColon.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mMinuteColon.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * 设置时间字体颜色
     */
    public void setTextColor(int textColor) {
        mDay.setTextColor(textColor);
        mHour.setTextColor(textColor);
        mMinute.setTextColor(textColor);
        mSecond.setTextColor(textColor);
        mDayWords.setTextColor(textColor);
    }

    /**
     * 设置cell背景
     */
    public void setCellBackgroundResource(int resource) {
        mDay.setBackgroundResource(resource);
        mHour.setBackgroundResource(resource);
        mMinute.setBackgroundResource(resource);
        mSecond.setBackgroundResource(resource);
    }

    /**
     * 设置冒号文字颜色
     */
    public void setColonColor(int color) {
        mHourColon.setTextColor(color);
        mMinuteColon.setTextColor(color);
        mSecondColon.setTextColor(color);
    }

    public void setOnCountDownListener (OnCountDownListener listener) {
        this.mListener = listener;
    }

    /**
     * Only rewrites the hour, minute and second text; the counter fields, the day cell and any
     * scheduled tick are left as they are.
     */
    public void finish() {
        mHour.setText("00");
        mMinute.setText("00");
        mSecond.setText("00");
    }

    /**
     * @param millisInFuture remaining time in milliseconds
     * @param parentView hidden once the countdown reaches zero, may be null
     */
    public void setCountDownTime(long millisInFuture, View parentView) {
        // Example: 90061000 ms is 90061 s, giving second 1, minute 1501 % 60 = 1, hour 25 % 24 =
        // 1, day 1.
        second = (int)(millisInFuture / 1000) % 60;
        minute = (int)(millisInFuture / 1000 / 60 % 60);
        hour = (int)(millisInFuture / 1000 / 3600 % 24);
        day = (int)(millisInFuture / 1000 / 86400);
        this.parentView = parentView;
        start();
    }

    /**
     * Day cells show only while day is above zero. onTick fires on every call; at all-zero the
     * parent is hidden and onFinish follows onTick.
     */
    private void showTime() {
        if (day > 0) {
            mDay.setVisibility(View.VISIBLE);
            mDayWords.setVisibility(View.VISIBLE);
            mDay.setText(unitFormat(day));
        } else {
            mDay.setVisibility(View.GONE);
            mDayWords.setVisibility(View.GONE);
        }
        mHour.setText(unitFormat(hour));
        mMinute.setText(unitFormat(minute));
        mSecond.setText(unitFormat(second));
        if (day == 0 && hour == 0 && minute == 0 && second == 0 && parentView != null) {
            parentView.setVisibility(View.GONE);
        }

        if (mListener != null) {
            mListener.onTick();
        }
        if (day == 0 && hour == 0 && minute == 0 && second == 0) {
            if (mListener != null) {
                mListener.onFinish();
            }
        }
    }

    /**
     * 判断是否运行
     */
    public boolean isRun() {
        return isRun;
    }

    /**
     * Decrements one second with borrowing: 0d 1h 0m 0s becomes 0d 0h 59m 59s, because second is
     * set to 60 before the final decrement. At all-zero it clears isRun and leaves the fields
     * unchanged.
     */
    private void countdown() {
        if (second == 0) {
            if (minute == 0) {
                if (hour == 0) {
                    if (day == 0) {
                        isRun = false;
                        return;
                    } else {
                        day--;
                        hour = 23;
                    }
                } else {
                    hour--;
                }
                minute = 59;
            } else {
                minute--;
            }
            second = 60;
        }
        second--;
    }

    /**
     * 开始倒计时
     */
    public void start() {
        countdown();
        showTime();
        // When already running, the pending tick is kept and no extra post is added.
        if (!isRun && (day > 0 || hour > 0 || minute > 0 || second > 0)) {
            isRun = true;
            this.postDelayed(this, 1000);
        }
    }

    /**
     * 停止倒计时，但不会消除
     */
    public void stop() {
        isRun = false;
        removeCallbacks(this);
    }

    @Override
    public void run() {
        // Reaching zero takes two ticks: the tick that lands on 0 displays it and fires onFinish,
        // then the next finds all-zero, clears isRun and returns without displaying or reposting.
        if (isRun) {
            countdown();
            if (!isRun) {
                return;
            }
            showTime();
            this.postDelayed(this, 1000);
        }else {
            removeCallbacks(this);
        }
    }

    /**
     * Pads 0..9 to two digits, prints larger values as they are (day can show three digits), and
     * renders negatives as "00".
     */
    private static String unitFormat(long i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Long.toString(i);
        else if (i > 0)
            retStr = Long.toString(i);
        else
            retStr = "00";
        return retStr;
    }

}
