/*
 * Wraps a list made by the subclass so that a vertical drag past the touch slop, begun at the
 * list's top or bottom, stretches a loading header or footer and, if released far enough, starts a
 * refresh in that direction. Each gesture passes through onInterceptTouchEvent, which records the
 * start Y and stores the chosen direction in mCurrentMode; onTouchEvent then feeds moves to
 * pullEvent and, on release, calls startRefresh or onRefreshComplete. While mRefreshing is set,
 * both touch methods return false, so the list scrolls normally until the caller calls
 * onRefreshComplete.
 */
package com.cyroza.pulllistview;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cyroza.pulllistview.internal.LoadingLayout;

/**
 * A list that refreshes when pulled down at its top and pages when pulled up at its bottom. The
 * list sits in a wrapper inside this vertical LinearLayout; the loading header and footer are the
 * list's own header and footer views, shown while pulling and refreshing.
 */
public abstract class PullToRefreshBase<T extends ListView> extends LinearLayout {

    /**
     * BOTH passes both checks below, since each check excludes only the opposite single-end mode.
     */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean canPullStart() {
            return this != PULL_FROM_END;
        }

        boolean canPullEnd() {
            return this != PULL_FROM_START;
        }
    }

    public interface OnRefreshListener2<V extends ListView> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Divides finger travel into pull distance: a 120 px drag counts as 60 px.
     */
    private static final float FRICTION = 2.0f;

    private final T mRefreshableView;
    private final FrameLayout mRefreshableViewWrapper;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final int mTouchSlop;
    /**
     * Pull distance at which a release refreshes: 50 dp, e.g. 100 px at density 2.0, which with
     * FRICTION means 200 px of finger travel.
     */
    private final int mRefreshDistance;
    private Mode mMode = Mode.PULL_FROM_START;
    /**
     * Direction of the drag in progress or of the refresh running; null after onRefreshComplete.
     */
    private Mode mCurrentMode;
    private boolean mRefreshing;
    private OnRefreshListener2<T> mOnRefreshListener;
    /**
     * Y of the last down event; every drag distance is measured from it.
     */
    private float mInitialY;
    private boolean mIsBeingDragged;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshDistance = (int) (50 * context.getResources().getDisplayMetrics().density);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(android.R.id.list);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(mRefreshableViewWrapper, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mHeaderLayout = new LoadingLayout(context, false);
        mFooterLayout = new LoadingLayout(context, true);
        // The loading layouts sit inside wrappers that are added as the list's header and footer,
        // so the layouts can be hidden while those rows stay in the list.
        FrameLayout header = new FrameLayout(context);
        header.addView(mHeaderLayout);
        FrameLayout footer = new FrameLayout(context);
        footer.addView(mFooterLayout);
        mRefreshableView.addHeaderView(header, null, false);
        mRefreshableView.addFooterView(footer, null, false);
        mHeaderLayout.setVisibility(GONE);
        mFooterLayout.setVisibility(GONE);
    }

    /**
     * Called from the base constructor, before the subclass's own fields are initialised, so
     * implementations must not read them.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mRefreshableView.setOnScrollListener(listener);
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setPullToRefreshOverScrollEnabled(boolean enabled) {
        mRefreshableView.setOverScrollMode(enabled ? OVER_SCROLL_IF_CONTENT_SCROLLS : OVER_SCROLL_NEVER);
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** Shows the header as refreshing and calls onPullDownToRefresh; does nothing while refreshing. */
    public final void setRefreshing(boolean doScroll) {
        if (!mRefreshing) {
            startRefresh(Mode.PULL_FROM_START);
            // Scrolls to the first row so the header now showing is on screen.
            if (doScroll) mRefreshableView.setSelection(0);
        }
    }

    /**
     * Ends a refresh, or a pull released too early: clears both flags and returns both layouts,
     * hidden, to their pull state. Until this runs after a refresh, all touches here are ignored.
     */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mCurrentMode = null;
        resetLayout(mHeaderLayout);
        resetLayout(mFooterLayout);
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    /** Applies label and drawable changes to the header (start), the footer (end) or both. */
    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        // Each setter rebuilds the target array from the two flags; with both flags false, the
        // setters do nothing.
        return new ILoadingLayout() {
            private LoadingLayout[] layouts() {
                if (includeStart && includeEnd) return new LoadingLayout[]{mHeaderLayout, mFooterLayout};
                return includeStart ? new LoadingLayout[]{mHeaderLayout}
                        : includeEnd ? new LoadingLayout[]{mFooterLayout} : new LoadingLayout[0];
            }

            public void setLoadingDrawable(Drawable d) {
                for (LoadingLayout l : layouts()) l.setLoadingDrawable(d);
            }

            public void setPullLabel(CharSequence s) {
                for (LoadingLayout l : layouts()) l.setPullLabel(s);
            }

            public void setRefreshingLabel(CharSequence s) {
                for (LoadingLayout l : layouts()) l.setRefreshingLabel(s);
            }

            public void setReleaseLabel(CharSequence s) {
                for (LoadingLayout l : layouts()) l.setReleaseLabel(s);
            }

            public void setTextTypeface(Typeface tf) {
                for (LoadingLayout l : layouts()) l.setTextTypeface(tf);
            }

            public void setLastUpdatedLabel(CharSequence s) {
                for (LoadingLayout l : layouts()) l.setLastUpdatedLabel(s);
            }
        };
    }

    private void startRefresh(Mode direction) {
        mRefreshing = true;
        mCurrentMode = direction;
        LoadingLayout layout = direction == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout;
        // Sets the top padding back to the bottom padding, undoing the stretch that pullEvent gave
        // it.
        layout.setPadding(layout.getPaddingLeft(), layout.getPaddingBottom(), layout.getPaddingRight(), layout.getPaddingBottom());
        layout.setVisibility(VISIBLE);
        layout.refreshing();
        if (direction == Mode.PULL_FROM_END) {
            // Jumps to the last row so the footer is visible; getCount includes the header and
            // footer rows.
            mRefreshableView.setSelection(mRefreshableView.getCount() - 1);
        }
        // The listener runs after the layout already shows refreshing, and it may end the refresh
        // at once by calling onRefreshComplete.
        if (mOnRefreshListener != null) {
            if (direction == Mode.PULL_FROM_START) {
                mOnRefreshListener.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener.onPullUpToRefresh(this);
            }
        }
    }

    private void resetLayout(LoadingLayout layout) {
        layout.setVisibility(GONE);
        layout.pullToRefresh();
    }

    /**
     * True when there are no children, or when position 0 is first and its top is not above the
     * top padding; a first child at top -5 with padding 0 gives false.
     */
    private boolean isReadyForPullStart() {
        View first = mRefreshableView.getChildAt(0);
        return first == null || (mRefreshableView.getFirstVisiblePosition() == 0
                && first.getTop() >= mRefreshableView.getPaddingTop());
    }

    /**
     * Mirror of the start check: the last row is showing and its bottom lies within the padded
     * height.
     */
    private boolean isReadyForPullEnd() {
        View last = mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1);
        return last == null || (mRefreshableView.getLastVisiblePosition() >= mRefreshableView.getCount() - 1
                && last.getBottom() <= mRefreshableView.getHeight() - mRefreshableView.getPaddingBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a refresh, every gesture goes to the list unchanged.
        if (mRefreshing) return false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mInitialY;
                // Only the first move past the slop in a usable direction decides. For example,
                // with slop 16 at the top, dy 20 starts a down-pull, while dy -20 away from the
                // bottom leaves the drag undecided so later moves can still start one.
                if (!mIsBeingDragged && Math.abs(dy) > mTouchSlop) {
                    if (dy > 0 && mMode.canPullStart() && isReadyForPullStart()) {
                        mCurrentMode = Mode.PULL_FROM_START;
                        mIsBeingDragged = true;
                    } else if (dy < 0 && mMode.canPullEnd() && isReadyForPullEnd()) {
                        mCurrentMode = Mode.PULL_FROM_END;
                        mIsBeingDragged = true;
                    }
                }
                break;
            default:
                mIsBeingDragged = false;
        }
        // Returning true takes the rest of the gesture from the list, whose children get a cancel,
        // and sends later events to onTouchEvent here.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing) return false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                // Claims the gesture when no child took the down event, so later moves come here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    // Reuses the intercept test to pick a direction during a gesture this view
                    // already owns.
                    onInterceptTouchEvent(ev);
                }
                if (mIsBeingDragged) {
                    pullEvent(ev.getY() - mInitialY);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Same threshold as pullEvent, applied to the release point: with
                    // mRefreshDistance 100, a release 210 px from the start gives 105 and
                    // refreshes, while 190 gives 95 and collapses.
                    if (Math.abs(ev.getY() - mInitialY) / FRICTION >= mRefreshDistance) {
                        startRefresh(mCurrentMode);
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void pullEvent(float dy) {
        // For example, 150 px of travel gives a distance of 75.
        int distance = Math.round(Math.abs(dy) / FRICTION);
        LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout;
        layout.setVisibility(VISIBLE);
        // Half the pull distance becomes top padding, so a distance of 75 grows the layout's top
        // by 37 px.
        layout.setPadding(layout.getPaddingLeft(), distance / 2, layout.getPaddingRight(), layout.getPaddingBottom());
        if (distance >= mRefreshDistance) {
            layout.releaseToRefresh();
        } else {
            layout.pullToRefresh();
        }
        if (mCurrentMode == Mode.PULL_FROM_END) {
            mRefreshableView.setSelection(mRefreshableView.getCount() - 1);
        }
    }
}
