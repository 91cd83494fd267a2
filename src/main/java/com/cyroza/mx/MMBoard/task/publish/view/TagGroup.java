/*
 * A wrapping layout of tag chips that also holds the tag state. The isCheck, isAdd and isLast
 * flags of each TagEntity decide how its chip looks and reacts. Every change to the list or a flag
 * goes through refresh, which removes all chips and inflates one per tag in list order. onMeasure
 * and onLayout then place the chips with the same row-wrapping walk. The selection limit counts
 * getCheckString, so checked tags and user-added tags share one quota.
 */
package com.cyroza.mx.MMBoard.task.publish.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.bean.TagEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags laid out in wrapping rows. A tap on a tag checks or unchecks it, up to the select count; a
 * tag the user added (isAdd, shown with a trailing "×") is chosen and a tap removes it; the last
 * tag (isLast) asks the listener for a new one.
 */
public class TagGroup extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(String tag);
    }

    /**
     * Holds the caller's TagEntity objects themselves, not copies, so toggling isCheck here also
     * changes the caller's entries.
     */
    private final List<TagEntity> tags = new ArrayList<>();
    private OnTagClickListener listener;
    /**
     * MAX_VALUE means there is no limit until setSelectCount is called.
     */
    private int selectCount = Integer.MAX_VALUE;
    private final int spacing;

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in pixels, used both between chips in a row and between rows.
        spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    /**
     * Replaces every entry and redraws; the previous chips and their flags are discarded.
     */
    public void setTags(List<TagEntity> list) {
        tags.clear();
        tags.addAll(list);
        refresh();
    }

    /** Adds a tag the user made, chosen, before the last ("new tag") entry. */
    public void setTag(TagEntity tag) {
        // The user's own tags count against the limit too. At the limit a new tag is refused with
        // a toast and not added.
        if (getCheckString().size() >= selectCount) {
            Toast.makeText(getContext(), "最多选择" + selectCount + "个标签", Toast.LENGTH_SHORT).show();
            return;
        }
        // Inserts before a trailing isLast entry so the new-tag chip stays last; with no such
        // entry, or an empty list, it appends. Example: 4 tags ending in the isLast chip give
        // index 3.
        int last = tags.size() > 0 && tags.get(tags.size() - 1).isLast ? tags.size() - 1 : tags.size();
        tags.add(last, tag);
        refresh();
    }

    /**
     * Returns every stored name, including the isLast entry and the trailing × on the user's tags,
     * which is the form TagSelectDialog also checks against.
     */
    public String[] getTags() {
        String[] names = new String[tags.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = tags.get(i).name;
        }
        return names;
    }

    /** The chosen tags: checked ones and the user's own, without the "×" mark. */
    public List<String> getCheckString() {
        List<String> checked = new ArrayList<>();
        for (TagEntity tag : tags) {
            if (!tag.isLast && (tag.isCheck || tag.isAdd)) {
                // Only a user-added name loses its trailing ×, so "trip×" becomes "trip". A
                // checked preset tag keeps its name unchanged.
                checked.add(tag.isAdd && tag.name.endsWith("×") ? tag.name.substring(0, tag.name.length() - 1) : tag.name);
            }
        }
        return checked;
    }

    private void refresh() {
        // Every chip is rebuilt, so each click listener is bound to its current entity and the
        // selected state always mirrors isCheck or isAdd.
        removeAllViews();
        for (final TagEntity tag : tags) {
            TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.publish_item_tag, this, false);
            view.setText(tag.name);
            view.setSelected(tag.isCheck || tag.isAdd);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagTapped(tag);
                }
            });
            addView(view);
        }
    }

    private void onTagTapped(TagEntity tag) {
        // The isLast chip never toggles. It only forwards its own name to the listener, and with
        // no listener the tap does nothing.
        if (tag.isLast) {
            if (listener != null) {
                listener.onTagClick(tag.name);
            }
            return;
        }
        if (tag.isAdd) {
            // A user-added tag is removed outright rather than unchecked, since isAdd alone marks
            // it chosen.
            tags.remove(tag);
        } else if (tag.isCheck) {
            tag.isCheck = false;
        } else if (getCheckString().size() < selectCount) {
            tag.isCheck = true;
        } else {
            Toast.makeText(getContext(), "最多选择" + selectCount + "个标签", Toast.LENGTH_SHORT).show();
        }
        refresh();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each chip is measured with this view's own specs, so it is sized against the full
            // available width.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Wraps when the chip would cross the right padding, but never for a row's first chip,
            // so an over-wide chip gets a row of its own. Example: width 300, no padding, spacing
            // 8 and chips 120 wide place at x 0 and 128; the third would end at 376, so it starts
            // a new row.
            if (x + child.getMeasuredWidth() > width - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Width is always the spec size. Height is the bottom of the last row plus padding, fitted
        // to the spec by resolveSize; with no chips it is just the vertical padding.
        setMeasuredDimension(width, resolveSize(y + rowHeight + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Must use the same wrapping test as onMeasure, so chips land on the rows the height
            // was computed for. Here width comes from the laid-out bounds instead of the spec.
            if (x + child.getMeasuredWidth() > width - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
