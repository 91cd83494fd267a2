/*
 * Binds a list of CreativeBean items to ListView rows, inflating a new item_mmb_creative row on
 * each getView call and filling in rank, name, label and a formatted share count. The list is the
 * caller's own and is read in place, so edits to it show only when the list asks for views again.
 */
package com.cyroza.mx.MMBoard.task.mmboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.util.NumberUtil;
import com.cyroza.mx.MMBoard.task.mmboard.bean.CreativeBean;

import java.util.List;

public class CreativeListAdapter extends BaseAdapter {
    private Context context;
    private List<CreativeBean> creativeBeanList;

    public CreativeListAdapter(Context context, List<CreativeBean> data) {
        this.context = context;
        creativeBeanList = data;
    }

    @Override
    public int getCount() {
        // The list must be non-null; the fragments shown only build this adapter with a non-empty
        // list.
        return creativeBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // 每次都重新创建条目视图
        if (true) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mmb_creative, null);
            holder.tv_hot = (TextView) convertView.findViewById(R.id.tv_hot);
            holder.tv_top = (TextView) convertView.findViewById(R.id.tv_top);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
            holder.iv_hot = (ImageView) convertView.findViewById(R.id.iv_hot);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // position runs from 0 to getCount() minus one, so get cannot go out of range for calls
        // the ListView makes.
        final CreativeBean creativeBean = creativeBeanList.get(position);

        // The rank is position plus one, so row 0 shows "1". Adding "" makes it text, because
        // setText(int) would treat the number as a string resource id.
        holder.tv_top.setText(position + 1 + "");
        holder.tv_title.setText(creativeBean.getName());
        holder.tv_label.setText(creativeBean.getLabel());
        // NumberUtil.mmbNumber formats the raw share count, and its result is turned into text by
        // appending "".
        holder.tv_hot.setText(NumberUtil.mmbNumber(creativeBean.getShareCount()) + "");

        return convertView;
    }

    class ViewHolder {
        TextView tv_title;
        TextView tv_top;
        TextView tv_hot;
        TextView tv_label;
        ImageView iv_hot;
    }
}
