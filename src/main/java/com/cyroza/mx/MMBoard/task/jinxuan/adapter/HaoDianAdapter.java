/*
 * Binds a list of HaoDianItemBean to rows showing an image, name, formatted price and description,
 * recycling row views through a ViewHolder kept in each view's tag. Tapping a row's detail text
 * opens WebActivity on the item's productUrl with no "jump_from" extra, so that page loads the URL
 * unchanged. setData swaps the backing list and tells the list view to redraw.
 */
package com.cyroza.mx.MMBoard.task.jinxuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.task.jinxuan.activity.WebActivity;
import com.cyroza.mx.MMBoard.task.jinxuan.bean.HaoDianItemBean;

import java.util.List;

public class HaoDianAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Must be non-null: getCount calls size() on it.
     */
    private List<HaoDianItemBean> list;
    //	将xml转换为view
    private LayoutInflater inflater;

    public HaoDianAdapter(Context mContext, List<HaoDianItemBean> list) {
        this.mContext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    public void setData(List<HaoDianItemBean> beanList) {
        // The reference is kept, so later edits to the caller's list show up on the next redraw.
        this.list = beanList;
        notifyDataSetChanged();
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
        // Position doubles as the id, so ids are not stable across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate and look up child views only for new rows; recycled rows reuse the cached
        // holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ui_haodian_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.haodian_item_iv);
            holder.title = (TextView) convertView.findViewById(R.id.haodian_item_title_tv);
            holder.price = (TextView) convertView.findViewById(R.id.haodian_item_price_tv);
            holder.detail_tv = (TextView) convertView.findViewById(R.id.haodian_item_detail_tv);
            holder.description_tv = (TextView) convertView.findViewById(R.id.haodian_item_description_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HaoDianItemBean bean = list.get(position);
        // Glide replaces any earlier request on the same ImageView, so a recycled row does not
        // keep the previous item's image.
        Glide.with(mContext).load(bean.image).into(holder.icon);
        holder.title.setText(bean.name);
        holder.price.setText(String.format(mContext.getString(R.string.yuan_string),bean.price));
        holder.description_tv.setText(bean.description);
        // Rebound on every bind so a recycled row opens its current item, not the one it showed
        // before.
        holder.detail_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("land_url", bean.productUrl);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the child views of one row to avoid repeated findViewById calls.
     */
    class ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView price;
        public TextView description_tv;
        public TextView detail_tv;
    }


}
