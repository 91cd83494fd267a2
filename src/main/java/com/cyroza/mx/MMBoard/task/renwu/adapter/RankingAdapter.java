/*
 * Fills a ranking list from RankingBean entries, each row showing a nickname and an amount. Row 0
 * gets its own background, its text comes from the bean's rank string, and it has no divider line.
 * Rows 1 to 3 show medal images, and each later row shows its own index as the rank number.
 */
package com.cyroza.mx.MMBoard.task.renwu.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.util.Utils;
import com.cyroza.mx.MMBoard.task.renwu.bean.RankingBean;

import java.util.List;

import me.grantland.widget.AutofitTextView;

public class RankingAdapter extends BaseAdapter {
    private Activity context;
    /**
     * The list is read live by getCount and getView, so changes the caller makes show up after the
     * next redraw.
     */
    List<RankingBean> rankingBeanList;

    public RankingAdapter(Activity context, List<RankingBean> rankingBeanList) {
        this.context = context;
        this.rankingBeanList = rankingBeanList;
    }

    @Override
    public int getCount() {
        return rankingBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the index itself rather than the bean, so callers that want data must read
        // rankingBeanList.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            // Inflates item_renwu_ranking and collects its child views into a holder that is
            // stored as the view's tag.
            view = LayoutInflater.from(context).inflate(R.layout.item_renwu_ranking, null);
            viewHolder.iv_top = (ImageView) view.findViewById(R.id.iv_top);
            viewHolder.tv_top = (TextView) view.findViewById(R.id.tv_top);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_num = (AutofitTextView) view.findViewById(R.id.tv_num);
            viewHolder.ll_bg = (LinearLayout)view.findViewById(R.id.ll_bg);
            viewHolder.line = view.findViewById(R.id.line);

            DisplayMetrics outMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            int screenWith = outMetrics.widthPixels;

            // The cast requires tv_num's parent in the layout to be a RelativeLayout; any other
            // parent throws ClassCastException. The width becomes one third of the screen, e.g.
            // 1080 px gives 360 px, and AutofitTextView shrinks the amount's text to fit.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)viewHolder.tv_num.getLayoutParams();
            params.width = screenWith/3;
            viewHolder.tv_num.setLayoutParams(params);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        RankingBean rankingBean = rankingBeanList.get(i);
        // A null or empty nickname is shown as an empty string, so no row keeps or displays stale
        // text.
        if(Utils.notEmpty(rankingBean.getNickName())) {
            viewHolder.tv_name.setText(rankingBean.getNickName());
        } else {
            viewHolder.tv_name.setText("");
        }

        // Concatenating with "" turns the amount into text for setText.
        viewHolder.tv_num.setText(rankingBean.getAmount()+"");

        // Row 0 uses the bean's own rank string instead of its position, with the main text colour
        // at 14sp.
        if(i==0) {
            //ranking第一项是特殊处理
            viewHolder.ll_bg.setBackgroundResource(R.mipmap.task_ranking_bg);
            viewHolder.iv_top.setVisibility(View.INVISIBLE);
            viewHolder.tv_top.setVisibility(View.VISIBLE);
            viewHolder.tv_top.setText(rankingBean.getRank());
            viewHolder.tv_top.setTextColor(context.getResources().getColor(R.color.mmb_text_color));
            viewHolder.tv_top.setTextSize(14);
            viewHolder.line.setVisibility(View.GONE);
        } else {
            // Every other row resets colour, size, background and divider here, so its look never
            // depends on row 0's styling.
            viewHolder.tv_top.setTextColor(context.getResources().getColor(R.color.gray_99));
            viewHolder.tv_top.setTextSize(18);
            viewHolder.ll_bg.setBackgroundColor(context.getResources().getColor(R.color.tab_bg));
            viewHolder.line.setVisibility(View.VISIBLE);
            // Positions 1, 2 and 3 swap the text for medal images. From position 4 on, the
            // position itself is the shown rank, e.g. i = 5 shows "5".
            switch (i) {
                case 1:
                    viewHolder.iv_top.setVisibility(View.VISIBLE);
                    viewHolder.tv_top.setVisibility(View.INVISIBLE);
                    viewHolder.iv_top.setImageResource(R.mipmap.renwu_ranking_top1);
                    break;
                case 2:
                    viewHolder.iv_top.setVisibility(View.VISIBLE);
                    viewHolder.tv_top.setVisibility(View.INVISIBLE);
                    viewHolder.iv_top.setImageResource(R.mipmap.renwu_ranking_top2);
                    break;
                case 3:
                    viewHolder.iv_top.setVisibility(View.VISIBLE);
                    viewHolder.tv_top.setVisibility(View.INVISIBLE);
                    viewHolder.iv_top.setImageResource(R.mipmap.renwu_ranking_top3);
                    break;
                default:
                    viewHolder.iv_top.setVisibility(View.INVISIBLE);
                    viewHolder.tv_top.setVisibility(View.VISIBLE);
                    viewHolder.tv_top.setText(i+"");
                    break;
            }
        }
        return view;
    }

    class ViewHolder {
        ImageView iv_top;
        TextView tv_top;
        TextView tv_name;
        AutofitTextView tv_num;
        LinearLayout ll_bg;
        View line;
    }
}
