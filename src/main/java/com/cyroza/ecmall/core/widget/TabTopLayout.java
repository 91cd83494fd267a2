/*
 * Builds a horizontal strip of text tabs and highlights one of them. setTabItems rebuilds all
 * children from the titles, and each click handler marks its tab through setChecked before
 * notifying the listener. setChecked can also be called directly to set the initial tab, since
 * building the tabs checks none.
 */
package com.cyroza.ecmall.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A row of tabs with equal widths; the checked tab is red, the others grey. */
public class TabTopLayout extends LinearLayout {

    public interface onTabCheckedListener {
        void checked(int position);
    }

    public TabTopLayout(Context context) {
        super(context);
    }

    public TabTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A tap on a tab checks it and tells the listener. */
    public void setTabItems(final onTabCheckedListener listener, String... titles) {
        removeAllViews();
        setOrientation(HORIZONTAL);
        // Converts 12 dp of vertical padding to pixels, e.g. 36 px at density 3.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, pad, 0, pad);
            // Copies the loop index so each click handler reports its own position.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setChecked(position);
                    if (listener != null) {
                        listener.checked(position);
                    }
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setChecked(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            // Assumes every child is a TextView, as setTabItems creates them; a position outside 0
            // to childCount-1 leaves every tab unchecked and grey.
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? Color.parseColor("#EF3030") : Color.parseColor("#666666"));
        }
    }
}
