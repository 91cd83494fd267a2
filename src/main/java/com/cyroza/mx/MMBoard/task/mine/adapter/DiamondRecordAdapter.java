/*
 * Shows a list of RecordBean entries, one item_record row per entry. The adapter holds the
 * caller's list by reference, so counts and rows always come from that list's current contents.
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

/**
 * 美钻/能量明细
 */
public class DiamondRecordAdapter extends BaseAdapter {
    private Context context;
    private List<RecordBean> recordBeanList;

    public DiamondRecordAdapter(Context context, List<RecordBean> recordBeanList) {
        this.context = context;
        this.recordBeanList = recordBeanList;
    }

    @Override
    public int getCount() {
        return recordBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return recordBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions: row 3 has id 3 whatever record sits there.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused unchanged, but all four text fields are set below, so no text
        // from an earlier record stays on screen.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_record, parent, false);
        }
        RecordBean recordBean = recordBeanList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_money)).setText("+" + recordBean.getAmount());
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(recordBean.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_describe)).setText(recordBean.getDesc());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(recordBean.getTime());
        return convertView;
    }
}
