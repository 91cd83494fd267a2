/*
 * Base RecyclerView adapter for a paging RecyclerViewPager that keeps its own copy of a data list
 * and lets subclasses supply each item view and holder. onCreateViewHolder stores every created
 * holder as a tag on its view and wires a click listener that forwards to the registered
 * OnItemClick callback. While attached to a RecyclerViewPager, the adapter keeps a reference to
 * it, so getCurentHolder, getCurentItemView and getPositionHolder can scan the laid-out children
 * and read each holder back from its tag. The reference is cleared on detach, and those lookups
 * expect the adapter to be attached.
 */
package com.cyroza.mobile.widget.recyclerviewpager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.cyroza.ecmall.widget.R;
import com.cyroza.mobile.widget.recyclerviewpager.RecyclerViewPager;
import com.cyroza.mobile.widget.recyclerviewpager.holder.RecyclerBasePagerHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerBasePagerAdapter<D, T extends RecyclerBasePagerHolder<D>> extends RecyclerView.Adapter<T> {
    private Context mContext;

    /**
     * Created in init and owned by the adapter; setData and addData copy elements into it rather
     * than keeping the caller's list.
     */
    private List<D> mData;

    private OnItemClick<T> onItemClickListener;

    private RecyclerViewPager mRecyclerView;

    public RecyclerBasePagerAdapter(Context context) {
        this(context, null);
    }

    public RecyclerBasePagerAdapter(Context context, List<D> data) {
        mContext = context;
        // init must run before setData, because setData writes into mData.
        init();
        setData(data);
    }

    private void init() {
        mData = new ArrayList<D>();
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a RecyclerViewPager is remembered; attaching to a plain RecyclerView leaves
        // mRecyclerView unchanged.
        if (recyclerView instanceof RecyclerViewPager) {
            mRecyclerView = (RecyclerViewPager) recyclerView;
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView = null;
    }

    /**
     * Replaces the contents. A null or empty list is ignored, so passing an empty list does not
     * clear existing items.
     */
    public void setData(List<D> data) {
        if (data != null && data.size() > 0) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends the items and refreshes the whole list through notifyDataSetChanged; null or empty
     * input does nothing.
     */
    public void addData(List<D> data) {
        if (data != null && data.size() > 0) {
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        // If the subclass returns null, no holder is built and null is returned to the
        // RecyclerView.
        final View view = getContentView(parent, viewType);
        T viewHolder = null;
        if (view != null) {
            viewHolder = getViewHolder(view, viewType);
            // The holder is stored under this tag id so the lookup methods below can recover it
            // from a child view.
            view.setTag(R.id.product_detail_recycler_tiem_view_id, viewHolder);
            // AdapterView subclasses such as AbsListView throw when setOnClickListener is called,
            // so list views are not given the forwarding listener.
            if (!(view instanceof AbsListView)) {
                final T t = viewHolder;
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onItemClick(view, t);
                    }
                });
            }
        }
        return viewHolder;
    }

    public abstract View getContentView(ViewGroup parent, int viewType);

    public abstract T getViewHolder(View view, int viewType);

    public Context getContext() {
        return mContext;
    }

    public List<D> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Passes this adapter along with the view and holder; with no listener registered, the click
     * is dropped.
     */
    public void onItemClick(View view, T t) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, view, t);
        }
    }

    public void setOnItemClick(OnItemClick<T> l) {
        onItemClickListener = l;
    }

    @SuppressWarnings("unchecked")
    public T getCurentHolder() {
        T holder = null;
        if (mRecyclerView != null) {
            View itemView = getCurentItemView();
            if (itemView != null) {
                Object obj = itemView.getTag(R.id.product_detail_recycler_tiem_view_id);
                if (obj != null) {
                    try {
                        holder = ((T) obj);
                    } catch (Exception ex) {
                    }
                }
            }
        }
        return holder;
    }

    /**
     * Returns the first child that the pager reports as horizontally centered, or null when there
     * are no children or none is centered.
     */
    public View getCurentItemView() {
        int childCount = mRecyclerView.getChildCount();
        if (childCount > 0) {
            View view = null;
            for (int i = 0; i < childCount; i++) {
                view = mRecyclerView.getChildAt(i);
                if (mRecyclerView.isChildInCenterX(mRecyclerView, view)) {
                    return view;
                }
            }
        }
        return null;
    }

    public View getPositionItemView(int position) {
        T t = getPositionHolder(position);
        if (t != null) {
            return t.getContentView();
        }
        return null;
    }

    /**
     * Matches by layout position among the currently laid-out children only, so a position that is
     * off screen yields null.
     */
    @SuppressWarnings("unchecked")
    public T getPositionHolder(int position) {
        int childCount = mRecyclerView.getChildCount();
        if (childCount > 0) {
            View childView = null;
            for (int i = 0; i < childCount; i++) {
                childView = mRecyclerView.getChildAt(i);
                Object obj = childView.getTag(R.id.product_detail_recycler_tiem_view_id);
                if (obj != null) {
                    T t = (T) obj;
                    if (t.getLayoutPosition() == position) {
                        return t;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Callback that receives the adapter, the clicked item view and that view's holder.
     */
    public interface OnItemClick<T> {
        abstract public void onItemClick(RecyclerBasePagerAdapter adapter, View view, T t);
    }
}
