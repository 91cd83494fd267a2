/*
 * Binds a list of FocusBean items to ListView rows. Each getView call inflates a new
 * item_mmb_focus row and fills in the 1-based rank, the name and a follow count formatted by
 * NumberUtil.mmbNumber. The list is the caller's own and is read in place.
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
import com.cyroza.mx.MMBoard.task.mmboard.bean.FocusBean;

import java.util.List;

public class FocusListAdapter extends BaseAdapter {
    private Context context;
    private List<FocusBean> focusBeanList;

    public FocusListAdapter(Context context, List<FocusBean> data) {
        this.context = context;
        focusBeanList = data;
    }

    @Override
    public int getCount() {
        // The list must be non-null; the fragment shown passes only a non-empty list.
        return focusBeanList.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mmb_focus, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_follow = (TextView) convertView.findViewById(R.id.tv_follow);
            holder.tv_top = (TextView) convertView.findViewById(R.id.tv_top);
            // The layout's iv_gz view is stored in the holder field named iv_hot.
            holder.iv_hot = (ImageView) convertView.findViewById(R.id.iv_gz);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        final FocusBean focusBean = focusBeanList.get(position);

        // The rank is position plus one, so row 0 shows "1". Adding "" makes it text, because
        // setText(int) would read the number as a resource id.
        holder.tv_top.setText(position + 1 + "");
        holder.tv_title.setText(focusBean.getName());
        // The follow count is formatted by NumberUtil.mmbNumber and turned into text by appending
        // "".
        holder.tv_follow.setText(NumberUtil.mmbNumber(focusBean.getFollow()) + "");
        return convertView;
    }

    class ViewHolder {
        TextView tv_title;
        TextView tv_follow;
        TextView tv_top;
        ImageView iv_hot;
    }
}
