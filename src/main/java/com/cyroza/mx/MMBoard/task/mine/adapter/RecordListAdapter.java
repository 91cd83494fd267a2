/*
 * Binds RecordBean entries to record rows that show amount, title, description and time. Each row
 * also has a divider line, and its visibility is fixed for the whole adapter when the adapter is
 * built.
 */
package com.cyroza.mx.MMBoard.task.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.task.mine.bean.RecordBean;

import java.util.List;

public class RecordListAdapter extends BaseAdapter {
    private Context context;
    private List<RecordBean> recordBeanList;
    private int visibility;//横线的可见性


    /**
     * The visibility value goes straight to View.setVisibility, so it should be one of
     * View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public RecordListAdapter(Context context, List<RecordBean> recordBeanList, int visibility) {
        this.context = context;
        this.recordBeanList = recordBeanList;
        this.visibility = visibility;
    }

    @Override
    public int getCount() {
        // The row count comes directly from the list passed in, so the list must not be null.
        return recordBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the RecordBean at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // 每次都重新创建视图，不复用 convertView
        if (holder == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_record, null);
            holder.tv_money = convertView.findViewById(R.id.tv_money);
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_describe = convertView.findViewById(R.id.tv_describe);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            // Applied when each row is inflated, so every row gets the same divider visibility.
            convertView.findViewById(R.id.view_line).setVisibility(visibility);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RecordBean recordBean = recordBeanList.get(position);
        //设置数值
        holder.tv_money.setText(recordBean.getAmount());
        holder.tv_title.setText(recordBean.getTitle());
        holder.tv_describe.setText(recordBean.getDesc());
        holder.tv_time.setText(recordBean.getTime());
        return convertView;
    }

    /**
     * Caches the row's amount, title, description and time TextViews in the view's tag.
     */
    class ViewHolder {
        TextView tv_money, tv_title, tv_describe, tv_time;
    }
}
