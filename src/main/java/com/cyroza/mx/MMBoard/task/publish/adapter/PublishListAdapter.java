/*
 * Lists the user's own posts from the list passed in, one recycled row per PublishBean with a
 * cover, a headline and the creation time. getView sets the text and the cover's visibility for
 * every row, so a recycled row never keeps a previous post's cover state.
 */
package com.cyroza.mx.MMBoard.task.publish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.task.publish.bean.PublishBean;

import java.util.List;

/**
 * My posts: cover, title (or the start of the body when there is none) and time.
 */
public class PublishListAdapter extends BaseAdapter {

    private final Context context;
    private final List<PublishBean> list;

    public PublishListAdapter(Context context, List<PublishBean> list) {
        this.context = context;
        this.list = list;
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
        return position;
    }

    /** Every post is of type 1: the type the screen's swipe menu offers "delete" for. */
    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every view type to lie between 0 and the count minus 1. Because
        // getItemViewType returns 1, the count must be at least 2.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.publish_item_list, parent, false);
        }
        PublishBean bean = list.get(position);
        // The title is used below unless it is null or empty. PublishBean stores a missing title
        // as an empty string, so the isEmpty test is what makes the body show instead.
        ImageView cover = (ImageView) convertView.findViewById(R.id.iv_cover);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(
                bean.title != null && !bean.title.isEmpty() ? bean.title : bean.content);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(bean.createTime);
        // An empty image string hides the cover. The other branch must set VISIBLE again, because
        // a recycled row may arrive with its cover hidden.
        if (bean.image != null && !bean.image.isEmpty()) {
            cover.setVisibility(View.VISIBLE);
            Glide.with(context).load(bean.image).placeholder(R.mipmap.banner_default).into(cover);
        } else {
            cover.setVisibility(View.GONE);
        }
        return convertView;
    }
}
