/*
 * Compound view that shows colored label chips in front of the first line of a MultiLineTextView.
 * It inflates a layout holding a container for the label TextViews and the content text view, then
 * reads size, color, line count and margin attributes, with dp defaults. Each set*Text call
 * rebuilds the label views, measures their total width and tells the content view to indent its
 * first line by that amount, so the text flows after the labels. The label container is also
 * shifted down so that smaller label text sits level with the content text.
 */
package com.cyroza.mobile.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyroza.ecmall.widget.R;
import com.cyroza.mobile.widget.utils.ConvertUtil;

import java.util.List;

public class LabelTextView extends LinearLayout {
    private MultiLineTextView mContentTv;
    private LinearLayout mAddBkendLabelView;
    private float mContentTextSize;
    private int mContentTextColor;
    private float mLabelTextSize;
    private int mContentTextLine;
    private int mLabelMarginRight;
    private int mLabelMiddleMarginRight;
    private int mPadding;
    Context context;

    public LabelTextView(Context context) {
        this(context, null);
    }

    /**
     * Used when the ltLine attribute is absent.
     */
    private static final int DEFALUT_LINE_COUNT = 2;

    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LabelTextView);
        // -1 marks an attribute as unset, and each size below then falls back to a dp default.
        // Because -1 is also the int value of opaque white, a white ltTextColor counts as unset
        // and init does not apply it.
        mContentTextColor = ta.getColor(R.styleable.LabelTextView_ltTextColor, -1);
        mContentTextLine = ta.getInt(R.styleable.LabelTextView_ltLine, -1);
        mContentTextSize = ta.getDimension(R.styleable.LabelTextView_ltTextSize, -1);
        mLabelTextSize = ta.getDimension(R.styleable.LabelTextView_ltLabelTextSize, -1);
        mLabelMarginRight = (int) ta.getDimension(R.styleable.LabelTextView_ltLabelMaginRight, -1);
        mLabelMiddleMarginRight = (int) ta.getDimension(R.styleable.LabelTextView_ltLabelMiddleMarginRight, -1);
        if (mContentTextLine == -1) {
            mContentTextLine = DEFALUT_LINE_COUNT;
        }
        if (mLabelTextSize == -1) {
            mLabelTextSize = ConvertUtil.dip2px(context, 10);
        }
        if (mContentTextSize == -1) {
            mContentTextSize = ConvertUtil.dip2px(context, 14);
        }
        if (mLabelMarginRight == -1) {
            mLabelMarginRight = ConvertUtil.dip2px(context, 2);
        }
        if (mLabelMiddleMarginRight == -1) {
            mLabelMiddleMarginRight = ConvertUtil.dip2px(context, 2);
        }
        // Horizontal padding inside each label chip; it is counted twice in the head-space width.
        mPadding = ConvertUtil.dip2px(context, 3);
        ta.recycle();
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_custom_label_txt_view, LabelTextView.this, true);
        mAddBkendLabelView = (LinearLayout) view.findViewById(R.id.add_bkend_label_view);
        mContentTv = (MultiLineTextView) view.findViewById(R.id.content_txt_view);
        // Always true here, since the constructor replaced -1 with the default; it sets both
        // TextView's maxLines and the custom drawing limit.
        if (mContentTextLine != -1) {
            mContentTv.setMaxLines(mContentTextLine);
            mContentTv.setLine(mContentTextLine);
        }
        if (mContentTextColor != -1) {
            mContentTv.setTextColor(mContentTextColor);
        }
        if (mContentTextSize > 0) {
            mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContentTextSize);
        }
    }

    /**
     * Takes sp, unlike the pixel sizes used elsewhere in this class. mContentTextSize is not
     * updated, so label alignment still uses the original size.
     */
    public void setmContentTextSize(int size) {//sp
        mContentTv.setTextSize(size);
    }

    public void setLabelContentText(TextLabelBean label, String content) {
        mAddBkendLabelView.removeAllViews();
        if (label != null) {
            TextView tv = getTextView(label);
            mAddBkendLabelView.addView(tv);
            // The head space is the label text width plus the chip's left and right padding plus
            // the gap before the content. For example, a 40px title with 3px padding and a 2px
            // margin gives 40 + 2 + 6 = 48px.
            mContentTv.setHeadSpace(getTextWidth(tv, label.labelTitle) + mLabelMarginRight + mPadding * 2);
        } else {
            mContentTv.setHeadSpace(0);
        }
        float top = mContentTv.getTextScaleX();
        // When the content text is larger, the labels are pushed down by half the size difference,
        // plus the content view's text scale X. For example, 42px content and 30px labels give a
        // 6px top margin. The cast requires the container's parent to be a RelativeLayout.
        if (mContentTextSize > 0 && mLabelTextSize > 0 && mContentTextSize > mLabelTextSize) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mAddBkendLabelView.getLayoutParams();
            int martop = (int) ((mContentTextSize - mLabelTextSize) / 2 + top);
            if (martop > 0) {
                lp.topMargin = martop;
                mAddBkendLabelView.setLayoutParams(lp);
            }
        }
        mContentTv.setText(content);
    }

    public void setMultiLabelContentText(List<TextLabelBean> labels, String content) {
        mAddBkendLabelView.removeAllViews();
        if (labels == null || labels.size() == 0) {
            mContentTv.setHeadSpace(0);
        } else {
            int space = 0;
            for (int i = 0; i < labels.size(); i++) {
                TextLabelBean label = labels.get(i);
                if (label != null) {
                    TextView tv = getTextView(label);
                    mAddBkendLabelView.addView(tv);
                    // Each label adds its text width, both paddings and the gap between labels;
                    // null entries are skipped.
                    space += getTextWidth(tv, label.labelTitle) + mLabelMiddleMarginRight + mPadding * 2;
                }
            }
            // The last label is followed by the content gap instead of an inter-label gap, so one
            // middle margin is swapped for the end margin. For example, two labels of 46px each
            // with a 4px middle gap and a 2px end gap give 92 - 4 + 2 = 90.
            space = space - mLabelMiddleMarginRight + mLabelMarginRight;
            mContentTv.setHeadSpace(space);
        }

        float top = mContentTv.getTextScaleX();
        if (mContentTextSize > 0 && mLabelTextSize > 0 && mContentTextSize > mLabelTextSize) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mAddBkendLabelView.getLayoutParams();
            int martop = (int) ((mContentTextSize - mLabelTextSize) / 2 + top);
            if (martop > 0) {
                lp.topMargin = martop;
                mAddBkendLabelView.setLayoutParams(lp);
            }
        }
        mContentTv.setText(content);
    }

    /**
     * Builds one chip with wrap-content size, a right margin equal to the middle gap, mPadding on
     * the sides and 2px above and below. Color.parseColor throws IllegalArgumentException for a
     * malformed color string.
     */
    private TextView getTextView(TextLabelBean textLabelBase) {
        TextView tv = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, mLabelMiddleMarginRight, 0);
        tv.setLayoutParams(params);
        tv.setPadding(mPadding, 2, mPadding, 2);
        tv.setText(textLabelBase.labelTitle);
        tv.setTextColor(Color.parseColor(TextUtils.isEmpty(textLabelBase.txColor) ? "#333333" : textLabelBase.txColor));
        // The else branch runs only when mLabelTextSize is not positive, such as when the
        // ltLabelTextSize attribute is zero.
        if (mLabelTextSize > 0) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLabelTextSize);
        } else {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContentTextSize - 10.0f);
        }
        // Background precedence is an explicit color string first, then a positive resource id,
        // then a default purple fill.
        if (!TextUtils.isEmpty(textLabelBase.labelBackgroundColor)) {
            tv.setBackgroundColor(Color.parseColor(TextUtils.isEmpty(textLabelBase.labelBackgroundColor) ? "#8c2d99" : textLabelBase.labelBackgroundColor));
        } else if (textLabelBase.labelBackgroudResource > 0) {
            tv.setBackgroundResource(textLabelBase.labelBackgroudResource);
        } else {
            tv.setBackgroundColor(Color.parseColor("#8c2d99"));
        }
        return tv;
    }

    /**
     * setLines fixes the view height to that many lines, while setLine limits how many lines the
     * custom drawing produces.
     */
    public void setTextLine(int line) {
        mContentTv.setLines(line);
        mContentTv.setLine(line);
    }

    public MultiLineTextView getTextView() {
        return mContentTv;
    }

    /**
     * Treats textSize as sp and scales it by the display's scaledDensity before measuring.
     */
    public float getTextWidth(String str, float textSize) {
        TextPaint FontPaint = new TextPaint();
        float fontScale = getResources().getDisplayMetrics().scaledDensity;
        FontPaint.setTextSize(fontScale * textSize);
        return FontPaint.measureText(str);
    }

    /**
     * Measures with the label's own paint so the width matches what the label draws; a null view
     * or empty text returns mLabelMarginRight instead of zero.
     */
    public float getTextWidth(TextView txv, String str) {
        if (txv == null || TextUtils.isEmpty(str)) {
            return mLabelMarginRight;
        }
        TextPaint FontPaint = txv.getPaint();
        return FontPaint.measureText(str);
    }

}
