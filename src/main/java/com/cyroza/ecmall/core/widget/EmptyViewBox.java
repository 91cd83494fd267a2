/*
 * The constructor builds a vertical LinearLayout holding one centered TextView and inserts it,
 * hidden, next to the content view in the content's parent. After that, the state methods only
 * change the message text and flip the two views' visibility. No other state is kept, so calls can
 * come in any order.
 */
package com.cyroza.ecmall.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Empty, no-network and load-failed states laid over a content view: the state panel takes the
 * content's place in its parent (same layout params) while the content is hidden. Tapping the
 * panel calls the OnEmptyClickListener's reload.
 */
public class EmptyViewBox {

    public interface OnEmptyClickListener {
        void reload(View emptyView);
    }

    private final View mContentView;
    private final LinearLayout mEmptyLayout;
    private final TextView mMessageView;
    private OnEmptyClickListener mListener;

    public EmptyViewBox(Context context, View contentView) {
        mContentView = contentView;
        mEmptyLayout = new LinearLayout(context);
        mEmptyLayout.setOrientation(LinearLayout.VERTICAL);
        mEmptyLayout.setGravity(Gravity.CENTER);
        mEmptyLayout.setBackgroundColor(Color.WHITE);
        // Clickable, so taps land on the panel and not on views beneath it.
        mEmptyLayout.setClickable(true);
        mMessageView = new TextView(context);
        mMessageView.setGravity(Gravity.CENTER);
        mEmptyLayout.addView(mMessageView);
        mEmptyLayout.setVisibility(View.GONE);
        mEmptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.reload(v);
                }
            }
        });
        // If the content has no parent yet, the panel is never attached, and the show methods then
        // only hide the content.
        ViewGroup parent = contentView == null ? null : (ViewGroup) contentView.getParent();
        if (parent != null) {
            // Index plus one places the panel right after the content. Passing the content's own
            // LayoutParams object, not a copy, gives the panel the same size and position rules,
            // and a later change to those params affects both views.
            parent.addView(mEmptyLayout, parent.indexOfChild(contentView) + 1, contentView.getLayoutParams());
        }
    }

    public void setOnEmptyClickListener(OnEmptyClickListener listener) {
        mListener = listener;
    }

    public void showNullDataLayout() {
        showNullDataLayout("暂无数据");
    }

    public void showNullDataLayout(String message) {
        show(message);
    }

    public void showNoNetConnLayout() {
        show("网络连接失败，请检查网络后点击重试");
    }

    public void showLoadFailedLayout() {
        show("加载失败，点击重新加载");
    }

    public void hideAll() {
        // Hiding an already hidden panel changes nothing, so this can run after any state.
        mEmptyLayout.setVisibility(View.GONE);
        if (mContentView != null) {
            mContentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call overwrites the previous message; for example, showNoNetConnLayout followed by
     * showNullDataLayout leaves only the no-data text.
     */
    private void show(String message) {
        mMessageView.setText(message);
        mEmptyLayout.setVisibility(View.VISIBLE);
        if (mContentView != null) {
            mContentView.setVisibility(View.GONE);
        }
    }
}
