/*
 * Switches among three displays: pullToRefresh shows the icon and the pull label, releaseToRefresh
 * changes only the label, and refreshing swaps the icon for the spinner and shows the refreshing
 * label. The label setters store the new text and show it at once only when it belongs to the
 * current display, judged by whether the spinner is visible. The footer flag picks different
 * default pull and release labels.
 */
package com.cyroza.pulllistview.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyroza.pulllistview.ILoadingLayout;

/**
 * Header or footer of a pull-to-refresh list: an icon while pulling, a spinner while refreshing,
 * and a label that follows the state (pull, release, refreshing).
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

    private final ImageView mImage;
    private final ProgressBar mProgress;
    private final TextView mLabel;
    private final TextView mSubLabel;
    private CharSequence mPullLabel = "下拉刷新";
    private CharSequence mReleaseLabel = "释放立即刷新";
    private CharSequence mRefreshingLabel = "正在加载...";

    public LoadingLayout(Context context, boolean footer) {
        super(context);
        setGravity(Gravity.CENTER);
        // 12 dp in pixels, which is 24 at density 2.0; the icon and spinner get squares twice that
        // size.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        if (footer) {
            mPullLabel = "上拉加载更多";
            mReleaseLabel = "释放加载更多";
        }
        mImage = new ImageView(context);
        mProgress = new ProgressBar(context);
        mProgress.setVisibility(GONE);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        mLabel = new TextView(context);
        mSubLabel = new TextView(context);
        mSubLabel.setVisibility(GONE);
        texts.addView(mLabel);
        texts.addView(mSubLabel);
        addView(mImage, new LayoutParams(pad * 2, pad * 2));
        addView(mProgress, new LayoutParams(pad * 2, pad * 2));
        addView(texts);
        // Starts in the pull display so the label has text before the first drag.
        pullToRefresh();
    }

    public void pullToRefresh() {
        mImage.setVisibility(VISIBLE);
        mProgress.setVisibility(GONE);
        mLabel.setText(mPullLabel);
    }

    /**
     * Leaves the icon and spinner alone, relying on the pull display already showing them.
     */
    public void releaseToRefresh() {
        mLabel.setText(mReleaseLabel);
    }

    public void refreshing() {
        mImage.setVisibility(GONE);
        mProgress.setVisibility(VISIBLE);
        mLabel.setText(mRefreshingLabel);
    }

    public CharSequence getLabel() {
        return mLabel.getText();
    }

    @Override
    public void setLoadingDrawable(Drawable imageDrawable) {
        mImage.setImageDrawable(imageDrawable);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        mPullLabel = pullLabel;
        // While refreshing, the text is only kept for the next pull display; otherwise it shows at
        // once, even over a release label.
        if (mProgress.getVisibility() != VISIBLE) mLabel.setText(pullLabel);
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
        if (mProgress.getVisibility() == VISIBLE) mLabel.setText(refreshingLabel);
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        // Shown from the next releaseToRefresh onward.
        mReleaseLabel = releaseLabel;
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        mLabel.setTypeface(tf);
        mSubLabel.setTypeface(tf);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        mSubLabel.setText(label);
        // Null or empty text hides the second line so it takes no space.
        mSubLabel.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
