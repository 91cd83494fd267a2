/*
 * Backs an address-suggestion dropdown with the list of map-service Tip objects it was given, one
 * row per tip showing its name above its district. The list reference is kept as is, so after
 * changing that list the caller must call notifyDataSetChanged for rows to follow.
 */
package com.cyroza.mx.MMBoard.task.publish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.cyroza.mx.MMBoard.R;

import java.util.List;

/**
 * Input tips for an address: the place name and its district.
 */
public class AddressTipAdapter extends BaseAdapter {

    private final Context context;
    private final List<Tip> tips;

    public AddressTipAdapter(Context context, List<Tip> tips) {
        this.context = context;
        this.tips = tips;
    }

    @Override
    public int getCount() {
        return tips.size();
    }

    @Override
    public Object getItem(int position) {
        return tips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is offered. Passing the parent with attachToRoot
            // false gives the row the parent's layout params without adding it to the parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.publish_item_address_tip, parent, false);
        }
        // Recycled rows are refilled on every call, so both texts are reset for the current tip.
        Tip tip = tips.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(tip.getName());
        ((TextView) convertView.findViewById(R.id.tv_address)).setText(tip.getDistrict());
        return convertView;
    }
}
