/*
 * Binds a list of FavoriteBean to grid cells that show an image, a name and a price. getView
 * inflates a cell only when no recycled view is offered and keeps its three views in a ViewHolder
 * stored as the view's tag. On every call it rebinds all fields from the bean at that position.
 */
package com.cyroza.mx.MMBoard.task.jinxuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.task.jinxuan.bean.FavoriteBean;

import java.util.List;

/**
 * 好物页"猜你喜欢"的GridView的Adapter
 */
public class GridViewAdapter extends BaseAdapter {

    private Context mContext;

    private List<FavoriteBean> list;

    private LayoutInflater inflater;

    public GridViewAdapter(Context context, List<FavoriteBean> list) {
        this.mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than item identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ui_haowu_gridview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.haowu_item_iv);
            viewHolder.title = (TextView) convertView.findViewById(R.id.haowu_item_title_tv);
            viewHolder.price = (TextView) convertView.findViewById(R.id.haowu_item_price_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        FavoriteBean bean = list.get(position);
        // Glide loads asynchronously and replaces any earlier request on a reused ImageView, so a
        // recycled cell ends up showing this bean's image.
        Glide.with(mContext).load(bean.image).into(viewHolder.icon);
        viewHolder.title.setText(bean.name);
        // bean.price is the only argument to the yuan_string format resource.
        viewHolder.price.setText(String.format(mContext.getString(R.string.yuan_string), bean.price));

        return convertView;
    }

    class ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView price;
    }

}
