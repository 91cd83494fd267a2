/*
 * Builds and styles the child views and wrapper layouts used by the title bar templates. The
 * set*Params methods give a template's own LinearLayout the shared selector background, a minimum
 * size and padding, and the get* factories create the ImageView, TextView or Button placed inside
 * it. Sizes come from dimension resources read in pixels, except the back-button padding, which is
 * 18f passed through ScreenUtils.dip2px.
 */
package com.cyroza.ecmall.core.widget.titleBar.template;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyroza.ecmall.login.R;
import com.cyroza.mobile.frame.util.ScreenUtils;

public class TitleBarTemplateUtil {
    /**
     * Passed to setMaxEms, so a middle title wider than eight ems is cut short with a trailing
     * ellipsis.
     */
    private static final int TITLE_MIDDLE_MAX_COUNT = 8;
    public static void setRightViewParams(Context mContext, LinearLayout mRightView, int gravity){
        mRightView.setBackgroundResource(R.drawable.title_bar_btn_bg_new_selector);
        // getDimension returns pixels as a float; the int cast drops the fraction, so 48.75 px
        // becomes 48.
        mRightView.setMinimumWidth((int) mContext.getResources().getDimension(R.dimen.title_bar_title_btn_width));
        mRightView.setMinimumHeight((int) mContext.getResources().getDimension(R.dimen.title_bar_title_btn_height));
        // The same right-padding dimension is applied to both the left and right edges, so the
        // content keeps equal insets on each side.
        mRightView.setPadding((int)mContext.getResources().getDimension(R.dimen.title_bar_right_padding_right), 0,
                (int) mContext.getResources().getDimension(R.dimen.title_bar_right_padding_right), 0);
        mRightView.setGravity(gravity);
    }

    /**
     * Same as the three-argument version except that the horizontal padding is the caller's value
     * in pixels, used on both sides; passing 0 removes it.
     */
    public static void setRightViewParams(Context mContext, LinearLayout mRightView, int gravity, int paddingRight){
        mRightView.setBackgroundResource(R.drawable.title_bar_btn_bg_new_selector);
        mRightView.setMinimumWidth((int) mContext.getResources().getDimension(R.dimen.title_bar_title_btn_width));
        mRightView.setMinimumHeight((int) mContext.getResources().getDimension(R.dimen.title_bar_title_btn_height));
        mRightView.setPadding(paddingRight, 0, paddingRight, 0);
        mRightView.setGravity(gravity);
    }

    public static void setLeftViewParams(Context context, LinearLayout mCurrentView, int mGravity) {
        mCurrentView.setBackgroundResource(R.drawable.title_bar_btn_bg_new_selector);
        mCurrentView.setMinimumWidth((int) context.getResources().getDimension(R.dimen.title_bar_title_btn_width));
        mCurrentView.setMinimumHeight((int) context.getResources().getDimension(R.dimen.title_bar_title_btn_height));
        mCurrentView.setGravity(mGravity);
        // Pads only the left edge, so the content sits inward from the bar's leading side.
        mCurrentView.setPadding((int) context.getResources().getDimension(R.dimen.title_bar_back_padding_left), 0, 0, 0);
    }

    /**
     * Sets no minimum width, so the width comes from the image plus the 18f padding on each side.
     */
    public static void setBackViewParams(Context context, LinearLayout mCurrentView) {
        mCurrentView.setBackgroundResource(R.drawable.title_bar_btn_bg_new_selector);
        mCurrentView.setMinimumHeight((int) context.getResources().getDimension(R.dimen.title_bar_title_btn_height));
        mCurrentView.setGravity(Gravity.CENTER);
        mCurrentView.setPadding(ScreenUtils.dip2px(context, 18f), 0, ScreenUtils.dip2px(context, 18f), 0);
    }

    public static View getBackView(Context context){
        ImageView mTitleView = new ImageView(context);
        mTitleView.setImageResource(R.drawable.title_bar_left_back);
        return mTitleView;
    }

    public static TextView getRightTextView(Context context){
        TextView mTitleView = new TextView(context);
        mTitleView.setTextColor(context.getResources().getColor(R.color.title_bar_middle_text_color));
        // COMPLEX_UNIT_PX is used because getDimension already returns pixels; the default sp unit
        // would scale the size a second time.
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.title_bar_title_right_text_size));
        mTitleView.setSingleLine();
        return mTitleView;
    }

    /**
     * Returns a bare ImageView; the caller supplies the image.
     */
    public static ImageView getRightImgView(Context context){
        ImageView mTitleView = new ImageView(context);
        return mTitleView;
    }
    
    public static Button getRightButton(Context context){
    	Button mTitleView = new Button(context);
        return mTitleView;
    }

    /**
     * Single line plus END ellipsizing means an overflowing title ends in an ellipsis instead of
     * wrapping.
     */
    public static TextView getMiddleTextView(Context context){
        TextView mTitleView = new TextView(context);
        mTitleView.setTextColor(context.getResources().getColor(R.color.title_bar_middle_text_color));
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.title_bar_title_text_size));
        mTitleView.setSingleLine();
        mTitleView.setMaxEms(TITLE_MIDDLE_MAX_COUNT);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        return mTitleView;
    }
}
