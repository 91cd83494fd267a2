/*
 * Fills a list with VideoItemBean entries using two row layouts. Entries whose type is "shop" get
 * a store row with a go-to-shop link. Every other entry gets a goods row with a price.
 * getItemViewType picks the layout, and getView uses the same choice to inflate or reuse a row and
 * to cast its tag to the matching holder. setData replaces the list and triggers a redraw.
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
import com.cyroza.mx.MMBoard.task.jinxuan.bean.VideoItemBean;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 金选推荐精选ListView的Adapter
 */
public class VideoShopAdapter extends BaseAdapter {

    private Context mContext;

    private List<VideoItemBean> list;

    private LayoutInflater inflater;

    /**
     * The view type codes are 0 and 1. They must stay inside 0 to getViewTypeCount() minus 1,
     * because the list uses them to index its recycle pools.
     */
    private int shop = 0;

    private int goods = 1;

    public VideoShopAdapter(Context context, List<VideoItemBean> list) {
        this.mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    public void setData(List<VideoItemBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep separate recycle pools. Because of this, a convertView passed to getView
        // already has the layout and holder of its own type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        VideoItemBean itemBean = list.get(position);
        // Only an exact "shop" gives 0. For example, "product", "Shop" or any other text gives 1
        // and is drawn as a goods row.
        return itemBean.type.equals("shop")? shop: goods;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        ShopViewHolder shopViewHolder;
        // The type is worked out before the branch so the cast of getTag matches the layout the
        // row was inflated with.
        int type = getItemViewType(position);
        if (type == shop) {
            if (convertView == null){
                convertView = inflater.inflate(R.layout.ui_video_shop_item, null);
                shopViewHolder = new ShopViewHolder();
                shopViewHolder.iconIv = (ImageView) convertView.findViewById(R.id.icon_iv);
                shopViewHolder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
                shopViewHolder.descriptionTv = (TextView) convertView.findViewById(R.id.item_description_tv);
                shopViewHolder.gotoShop = (TextView) convertView.findViewById(R.id.goto_shop_tv);
                convertView.setTag(shopViewHolder);
            } else {
                shopViewHolder = (ShopViewHolder)convertView.getTag();
            }
            VideoItemBean videoItemBean = list.get(position);
            Glide.with(mContext).load(videoItemBean.image).into(shopViewHolder.iconIv);
            shopViewHolder.titleTv.setText(videoItemBean.name);
            shopViewHolder.descriptionTv.setText(videoItemBean.description);
            // A new listener is set on every bind, replacing the one left from the row's earlier
            // position. It reads list.get(position) only when clicked, so it uses the list that is
            // current at that time.
            shopViewHolder.gotoShop.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Logs the "video_store_click" event first, then opens WebActivity with the
                    // entry's shopUrl under the "land_url" extra.
                    MobclickAgent.onEvent(mContext, "video_store_click");
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("land_url", list.get(position).shopUrl);
                    mContext.startActivity(intent);
                }
            });

        } else {
            if (convertView == null){
                convertView = inflater.inflate(R.layout.ui_video_item, null);
                viewHolder = new ViewHolder();
                viewHolder.iconIv = (ImageView) convertView.findViewById(R.id.icon_iv);
                viewHolder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
                viewHolder.descriptionTv = (TextView) convertView.findViewById(R.id.item_description_tv);
                viewHolder.priceTv = (TextView) convertView.findViewById(R.id.item_price_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }

            VideoItemBean videoItemBean = list.get(position);
            Glide.with(mContext).load(videoItemBean.image).into(viewHolder.iconIv);
            viewHolder.titleTv.setText(videoItemBean.name);
            viewHolder.descriptionTv.setText(videoItemBean.description);
            // Goods rows put their price string into the same yuan_string format that
            // QinDanGvAdapter uses.
            viewHolder.priceTv.setText(String.format(mContext.getString(R.string.yuan_string), videoItemBean.price));
        }

        return convertView;
    }

    class ViewHolder {
        public ImageView iconIv;
        public TextView titleTv;
        public TextView descriptionTv;
        public TextView priceTv;
    }

    class ShopViewHolder {
        public ImageView iconIv;
        public TextView titleTv;
        public TextView descriptionTv;
        public TextView gotoShop;
    }

}
