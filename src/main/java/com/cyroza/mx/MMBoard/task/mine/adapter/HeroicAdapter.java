/*
 * Binds a ranking list of HeroicBean entries to rows that show a rank number, a name and a
 * formatted amount. The rank is derived from the row position rather than read from the bean.
 */
package com.cyroza.mx.MMBoard.task.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.util.NumberUtil;
import com.cyroza.mx.MMBoard.task.mine.bean.HeroicBean;

import java.util.List;

public class HeroicAdapter extends BaseAdapter {
    private Context context;
    private List<HeroicBean> heroicBeanList;

    public HeroicAdapter(Context context, List<HeroicBean> heroicBeanList) {
        this.context = context;
        this.heroicBeanList = heroicBeanList;
    }

    @Override
    public int getCount() {
        // The row count comes directly from the list passed in, so the list must not be null.
        return heroicBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the HeroicBean at that position.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_rankings, null);
            holder.tv_top = convertView.findViewById(R.id.tv_top);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_account = convertView.findViewById(R.id.tv_account);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HeroicBean bean = heroicBeanList.get(position);
        // Rank text is position plus four: position 0 shows "4" and position 5 shows "9". The
        // trailing "" turns the sum into a String.
        holder.tv_top.setText(position + 4 + "");
        holder.tv_name.setText(bean.getName());
        // NumberUtil.getMoney formats the amount, and the result is concatenated with "" to give
        // text for the TextView.
        holder.tv_account.setText(NumberUtil.getMoney(bean.getAmount()) + "");
        return convertView;
    }

    /**
     * Caches the row's three TextViews in the view's tag.
     */
    class ViewHolder {
        TextView tv_top, tv_name, tv_account;
    }
}
