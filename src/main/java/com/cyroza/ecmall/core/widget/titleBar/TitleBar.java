/*
 * Hosts a title bar made of left, middle and right LinearLayout slots plus a divider line, all
 * inflated from one layout in init(), which every constructor calls. Callers fill a slot through
 * setLeft, setMiddle or setRight, which append views rather than replace them, and can show or
 * hide the right slot and the line. setCustom instead clears the whole bar and shows a single
 * caller view, after which the slots are no longer attached.
 */
package com.cyroza.ecmall.core.widget.titleBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyroza.ecmall.login.R;

public class TitleBar extends FrameLayout {
    /**
     * Stored alongside the listener handed to the superclass; no code in this class reads it.
     */
    private View.OnClickListener mOnClickListener;

    private LinearLayout mLeft;
    private LinearLayout mMiddle;
    private LinearLayout mRight;
    private View mLine;

    public TitleBar(Context context) {
        super(context);
        init();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflates with this view as root so the layout's views become its children; the four lookups
     * must follow the inflate, or findViewById would return null.
     */
    private void init() {
        // A value of 0x0 is fully transparent, so whatever sits behind the bar shows through
        // unless the inflated layout paints its own background.
        setBackgroundColor(0x0);
        LayoutInflater.from(getContext()).inflate(R.layout.title_bar_bar_layout, this);
        mLeft = (LinearLayout) findViewById(R.id.title_bar_left_ll);
        mRight = (LinearLayout) findViewById(R.id.title_bar_right_ll);
        mMiddle = (LinearLayout) findViewById(R.id.title_bar_middle_ll);
        mLine = findViewById(R.id.title_line);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.mOnClickListener = l;
        super.setOnClickListener(l);
    }

    /**
     * Appends rather than replaces, so calling twice leaves both views in the slot; a null view is
     * ignored and leaves the tag unchanged.
     */
    public void setLeft(View left){
        if(left != null) {
            mLeft.addView(left);
            // Marks the slot with Boolean true once it holds a view.
            mLeft.setTag(true);
        }
    }

    public void setLeft(View left, int gravity) {
        if(left != null) {
            // Fresh wrap-content params replace any the view already had, so the gravity applies
            // within the left slot.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = gravity;
            left.setLayoutParams(params);
            mLeft.addView(left);
            mLeft.setTag(true);
        }
    }

    public void setMiddle(View middle) {
        if(middle != null) {
            mMiddle.addView(middle);
            mMiddle.setTag(true);
        }
    }

    public void setMiddle(View middle, int gravity) {
        if(middle != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = gravity;
            middle.setLayoutParams(params);
            mMiddle.addView(middle);
            mMiddle.setTag(true);
        }
    }

    public void setRight(View right) {
        if(right != null) {
            mRight.addView(right);
            mRight.setTag(true);
        }
    }

    public void setRight(View right, int gravity) {
        if(right != null) {
            // Unlike the left and middle variants, the height here is MATCH_PARENT, so the view
            // stretches to the full height of the right slot.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            params.gravity = gravity;
            right.setLayoutParams(params);
            mRight.addView(right);
            mRight.setTag(true);
        }
    }

    /**
     * Hiding uses GONE, so the slot gives up its space instead of leaving a blank gap.
     */
    public void showOrHideRight(boolean isShow) {
        if (mRight != null) {
            if (isShow) {
                mRight.setVisibility(VISIBLE);
            } else {
                mRight.setVisibility(GONE);
            }
        }
    }

    public void setHideLine(boolean isHide) {
        if (mLine != null) {
            if(isHide) {
                mLine.setVisibility(GONE);
            } else {
                mLine.setVisibility(VISIBLE);
            }
        }
    }


    /**
     * 自定义布局
     * */
    public void setCustom(View custom) {
        if(custom != null) {
            // This also detaches the inflated slots and line, so setLeft, setMiddle, setRight,
            // showOrHideRight and setHideLine then act on views that are no longer shown.
            removeAllViews();
            addView(custom);
        }
    }

    public void setCustom(View custom, int gravity) {
        if(custom != null) {
            removeAllViews();
            // These are FrameLayout params, so the gravity positions the custom view within the
            // whole bar.
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = gravity;
            custom.setLayoutParams(params);
            addView(custom);
        }
    }

}
