/*
 * Binds MessageBean items to message rows, using the bean's type as the row title and showing the
 * message body and time beneath it. Each row is inflated fresh from the item layout, and the three
 * TextViews are filled directly from the bean at that position.
 */
package com.cyroza.mx.MMBoard.task.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.task.mine.bean.MessageBean;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private String TAG = MessageAdapter.class.getSimpleName();
    private Context context;
    private List<MessageBean> messageList;


    public MessageAdapter(Context context, List<MessageBean> messageList) {
        this.context = context;
        this.messageList = messageList;
    }

    @Override
    public int getCount() {
        // The row count comes directly from the list passed in, so the list must not be null.
        return messageList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the MessageBean at that position.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message, null);
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            holder.tv_toast = convertView.findViewById(R.id.tv_toast);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StringBuffer sb = new StringBuffer();
        MessageBean messageBean = messageList.get(position);
        // The title comes from the message type, while the message text goes into tv_toast.
        holder.tv_title.setText(messageBean.getType());
        holder.tv_toast.setText(messageBean.getMessage());
        holder.tv_time.setText(messageBean.getTime());
        return convertView;
    }

    /**
     * Caches the row's title, time and body TextViews in the view's tag.
     */
    class ViewHolder {
        TextView tv_title;
        TextView tv_time;
        TextView tv_toast;
    }
}
