/*
 * Binds a list of JinBuBean items to ListView rows. It inflates the same item_mmb_focus layout as
 * FocusListAdapter for every row and also looks up label and logo views in it. The rank, name and
 * formatted follow count are what get filled in. The list is the caller's own and is read in
 * place.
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
import com.cyroza.mx.MMBoard.task.mmboard.bean.JinBuBean;

import java.util.List;

public class JinBuListAdapter extends BaseAdapter {
    private Context context;
    private List<JinBuBean> jinBuBeanList;

    public JinBuListAdapter(Context context, List<JinBuBean> data) {
        this.context = context;
        jinBuBeanList = data;
    }

    @Override
    public int getCount() {
        // The list must be non-null.
        return jinBuBeanList.size();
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
            // This shares its row layout with FocusListAdapter, so any change to item_mmb_focus
            // affects both lists. If the layout has no tv_label or iv_logo id, those holder fields
            // are null.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mmb_focus, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_follow = (TextView) convertView.findViewById(R.id.tv_follow);
            holder.tv_top = (TextView) convertView.findViewById(R.id.tv_top);
            holder.iv_hot = (ImageView) convertView.findViewById(R.id.iv_gz);
            holder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
            holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final JinBuBean jinBuBean = jinBuBeanList.get(position);

        // The rank is position plus one, so row 0 shows "1". The text conversion keeps setText
        // from treating the int as a resource id.
        holder.tv_top.setText(position + 1 + "");
        holder.tv_title.setText(jinBuBean.getName());
        // The follow count is formatted by NumberUtil.mmbNumber and turned into text by appending
        // "".
        holder.tv_follow.setText(NumberUtil.mmbNumber(jinBuBean.getFollow()) + "");

        return convertView;
    }

    class ViewHolder {
        TextView tv_title;
        TextView tv_follow;
        TextView tv_top;
        ImageView iv_hot;
        TextView tv_label;
        ImageView iv_logo;
    }
}
