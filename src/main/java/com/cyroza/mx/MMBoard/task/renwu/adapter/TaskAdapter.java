/*
 * Binds TaskBean entries to task rows showing an icon loaded with Glide, a name, progress text and
 * a reward badge. A bean whose openFlg is 1 is drawn as an active task with progress and, when
 * finished, a completion mark. Any other openFlg is drawn greyed out, with its progress cleared.
 */
package com.cyroza.mx.MMBoard.task.renwu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.task.renwu.bean.TaskBean;

import java.util.List;

public class TaskAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, so getCount and getView reflect later changes once the adapter is
     * notified.
     */
    private List<TaskBean> list;
    private LayoutInflater inflater;

    /**
     * Caches the row's five child views so a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        public ImageView icon;
        private TextView name;
        private TextView progress;
        private TextView reward;
        private ImageView finish_iv;
    }

    public TaskAdapter(Context mContext, List<TaskBean> list) {
        this.mContext = mContext;
        this.list = list;
        this.inflater = LayoutInflater.from(mContext);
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates ui_base_task_item only when no row is recycled; otherwise the holder comes back
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ui_base_task_item, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.base_item_icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.base_item_name);
            viewHolder.progress = (TextView) convertView.findViewById(R.id.base_item_progress);
            viewHolder.reward = (TextView) convertView.findViewById(R.id.base_item_reward);
            viewHolder.finish_iv = (ImageView) convertView.findViewById(R.id.finish_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        TaskBean bean = list.get(position);
        // Both branches set the icon, name, colours, progress, reward badge and completion mark. A
        // recycled row from the other state therefore keeps none of its old styling.
        if(bean.openFlg == 1){
            // Glide loads bean.icon into the ImageView asynchronously, tied to mContext's
            // lifecycle.
            Glide.with(mContext).load(bean.icon).into(viewHolder.icon);
            viewHolder.name.setText(bean.name);
            viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.black_33));
            viewHolder.progress.setText(bean.progress);
            viewHolder.reward.setText(bean.reward);
            viewHolder.reward.setTextColor(mContext.getResources().getColor(R.color.white));
            // Open tasks get white reward text on a blue rounded background.
            viewHolder.reward.setBackgroundResource(R.drawable.blue_corner_bg);

            //判断任务是否完成
            if(bean.finished) {
                viewHolder.finish_iv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.finish_iv.setVisibility(View.GONE);
            }
        } else {
            // Tasks with any openFlg other than 1 get grey name and reward text on a grey
            // background. Their progress is cleared and the completion mark is hidden, whatever
            // the finished flag says.
            Glide.with(mContext).load(bean.icon).into(viewHolder.icon);
            viewHolder.name.setText(bean.name);
            viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.gray_99));
            viewHolder.progress.setText("");
            viewHolder.reward.setText(bean.reward);
            viewHolder.reward.setTextColor(mContext.getResources().getColor(R.color.gray_99));
            viewHolder.reward.setBackgroundResource(R.drawable.gray_corner_bg);
            viewHolder.finish_iv.setVisibility(View.GONE);
        }

        return convertView;
    }
}
