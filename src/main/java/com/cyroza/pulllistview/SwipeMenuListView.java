/*
 * Wraps the caller's adapter so that each row view becomes a SwipeRow: the adapter's own view at
 * full width, followed by buttons the menu creator made for that row. onTouchEvent watches every
 * gesture. A mostly horizontal move past the touch slop on a row cancels the list's own handling
 * and scrolls that row left to reveal its buttons, and release snaps the row fully open or shut. A
 * button click reports the row's adapter position, its menu and the button index.
 */
package com.cyroza.pulllistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose rows reveal a menu of buttons (made by the SwipeMenuCreator) when swiped to
 * the left; a button click goes to the OnMenuItemClickListener with the row's adapter position.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /** Returns true to keep the menu open. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private final int mTouchSlop;
    private float mDownX, mDownY;
    /**
     * Set once this gesture becomes a row swipe; from then on, moves scroll the row, not the list.
     */
    private boolean mSwiping;
    /**
     * mTouchRow is the row under the last down event, null on headers, footers or empty space;
     * mOpenRow is the row that a swipe left open.
     */
    private SwipeRow mTouchRow, mOpenRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                // Off any row, pointToPosition gives -1 and getChildAt returns null for the
                // out-of-range index, so mTouchRow ends up null.
                View child = getChildAt(position - getFirstVisiblePosition());
                mTouchRow = child instanceof SwipeRow ? (SwipeRow) child : null;
                // Touching the open row keeps it open so it can be dragged shut; any other touch
                // closes it at once.
                if (mOpenRow != null && mOpenRow != mTouchRow) {
                    mOpenRow.scrollTo(0, 0);
                    mOpenRow = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // With slop 16, dx -20 and dy 5 starts a swipe, while dx -20 and dy 25 stays a
                // list scroll.
                if (!mSwiping && mTouchRow != null && Math.abs(dx) > mTouchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mSwiping = true;
                    // A copy marked as cancel ends the list's own press, long-press and scroll
                    // tracking for this gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    int start = mTouchRow == mOpenRow ? mTouchRow.menuWidth() : 0;
                    // Clamped to 0..menuWidth: with a 200 px menu on a closed row, dx -80 gives
                    // 80, dx -300 stops at 200 and dx +50 stays at 0. An open row starts from 200,
                    // so a rightward drag closes it.
                    mTouchRow.scrollTo(Math.max(0, Math.min(mTouchRow.menuWidth(), start - (int) dx)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // Snaps at half: with a 200 px menu, scrollX 101 opens fully and 100 closes.
                    boolean open = mTouchRow.getScrollX() > mTouchRow.menuWidth() / 2;
                    mTouchRow.scrollTo(open ? mTouchRow.menuWidth() : 0, 0);
                    mOpenRow = open ? mTouchRow : null;
                    return true;
                }
                break;
        }
        // Events not taken above reach the list, so taps and vertical scrolls behave as usual.
        return super.onTouchEvent(ev);
    }

    /** A row: the adapter's view at full width with the menu laid out beyond its right edge. */
    private class SwipeRow extends LinearLayout {
        final View content;
        final SwipeMenu menu;
        final LinearLayout menuView;
        /**
         * Rewritten on every getView, so a recycled row reports its current item to the listener.
         */
        int position;

        SwipeRow(Context context, View content, final SwipeMenu menu) {
            super(context);
            this.content = content;
            this.menu = menu;
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            menuView = new LinearLayout(context);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(context);
                button.setGravity(Gravity.CENTER);
                button.setBackground(item.getBackground());
                button.setText(item.getTitle());
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                button.setTextColor(item.getTitleColor());
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Returning false, or having no listener set, closes the row after the
                        // click.
                        if (mOnMenuItemClickListener == null
                                || !mOnMenuItemClickListener.onMenuItemClick(position, SwipeRow.this.menu, index)) {
                            scrollTo(0, 0);
                            if (mOpenRow == SwipeRow.this) mOpenRow = null;
                        }
                    }
                });
                menuView.addView(button, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        /** The content takes the row's width, so the menu is measured apart at its own width. */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // UNSPECIFIED lets the menu be as wide as all its buttons together, and EXACTLY at the
            // row's height makes them as tall as the content.
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }

        int menuWidth() {
            // This is the laid-out width, so it is 0 before the first layout; two 90 px buttons
            // give 180.
            return menuView.getWidth();
        }
    }

    private class SwipeMenuAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : null;
            // A recycled row hands its inner content view to the wrapped adapter for reuse.
            View content = mAdapter.getView(position, row == null ? null : row.content, parent);
            // A new row is built when nothing was recycled or the adapter returned another view;
            // the content is first detached from any old parent, since a view can have only one
            // parent.
            if (row == null || row.content != content) {
                if (content.getParent() != null) ((ViewGroup) content.getParent()).removeView(content);
                // A menu is made for each new row, tagged with the item's view type so the creator
                // can vary buttons by type.
                SwipeMenu menu = new SwipeMenu(mAdapter.getItemViewType(position));
                if (mMenuCreator != null) mMenuCreator.create(menu);
                row = new SwipeRow(getContext(), content, menu);
            }
            row.position = position;
            row.scrollTo(0, 0);
            return row;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers register on the wrapped adapter, so its data change notices reach this
            // list.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }
    }
}
