/*
 * Binds DiamondBean entries to grid cells that each hold a DiamondView. Entries with dataType 1
 * show their amount and bob up and down without end, while other entries leave a blank cell.
 * Tapping a shown diamond first checks a per-diamond tag in the LruCacheManger singleton. When
 * that tag is true, the cell flies toward the screen's top-left corner, the tag is stored as
 * false, and the TaskPresenter is asked for that diamond's data.
 */
package com.cyroza.mx.MMBoard.task.renwu.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;

import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.util.LruCacheManger;
import com.cyroza.mx.MMBoard.task.renwu.bean.DiamondBean;
import com.cyroza.mx.MMBoard.task.renwu.presenter.TaskPresenter;
import com.cyroza.mx.MMBoard.task.renwu.view.DiamondView;

import java.util.List;

public class MeiZuanAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so clear() empties the caller's own list, and getCount and getView always
     * read whatever the list holds now.
     */
    private List<DiamondBean> list;
    private LayoutInflater inflater;
    private TaskPresenter presenter;

    class ViewHolder {
        private DiamondView diamond_icon;
    }

    public MeiZuanAdapter(Context context, List<DiamondBean> list, TaskPresenter presenter) {
        super();
        this.context = context;
        this.list = list;
        this.presenter = presenter;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Empties the shared list and then notifies the view, so every cell is dropped in one redraw.
     */
    public void clear() {
        list.clear();
        notifyDataSetChanged();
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
        ViewHolder viewHolder = null;
        // A new cell is inflated once and its DiamondView is cached in a ViewHolder tag. A
        // recycled cell takes the holder from its tag instead of looking the view up again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ui_task_diamond_item, null);
            viewHolder = new ViewHolder();
            viewHolder.diamond_icon = (DiamondView) convertView.findViewById(R.id.diamondView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // These final copies exist because the click listener below captures them.
        final ViewHolder finalViewHolder = viewHolder;
        final View finalConvertView = convertView;
        final DiamondBean bean = list.get(position);
        if (bean.dataType == 1) {
            Log.i("xxx", "vv:" + position);
            finalViewHolder.diamond_icon.setVisibility(View.VISIBLE);
            finalViewHolder.diamond_icon.setText(bean.amount);
            setAnim(finalViewHolder.diamond_icon);
            // The listener is set again on each bind, so it acts on the bean now at this position
            // rather than on the one the recycled cell showed before.
            finalViewHolder.diamond_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean flag = LruCacheManger.getInstance().getAdTag(bean.diamondId + "");
                    // Only a true tag lets the tap act. The tag is then stored as false, so
                    // further taps on the same diamondId do nothing until it is set true again.
                    if (flag) {
                        finalViewHolder.diamond_icon.getAnimation().reset();
                        setAnimTranslateOut(finalConvertView);
                        //存取广告tag为false 表示即将关闭广告
                        LruCacheManger.getInstance().putAdTag(bean.diamondId + "", false);
                        //点击时执行的事件
                        presenter.getDiamondData(bean.diamondId);
                    }

                }
            });
        } else {
            // INVISIBLE, unlike GONE, keeps the cell's space, so the remaining diamonds stay in
            // their grid places.
            finalViewHolder.diamond_icon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }


    /**
     * Moves the view from 0 to 30 pixels down in 800 ms, then back again. REVERSE mode with
     * INFINITE repeats makes one full down-and-up cycle last 1600 ms, forever.
     */
    private void setAnim(View imageView) {
        //设置动画执行移动
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 30);
        translateAnimation.setDuration(800);
        //无限循环
        translateAnimation.setRepeatCount(Animation.INFINITE);
        //来回往返移动
        translateAnimation.setRepeatMode(Animation.REVERSE);
        imageView.setAnimation(translateAnimation);

        translateAnimation.start();
    }


    /**
     * Animates the whole cell by the negative of its on-screen position, so it ends at the
     * screen's top-left corner. For example, a cell at (200, 600) moves translationX from 0 to
     * -200 and translationY from 0 to -600, both over 500 ms, then becomes invisible.
     */
    public void setAnimTranslateOut(final View view) {
        int[] location = new int[2];

        view.getLocationInWindow(location); //获取在当前窗口内的绝对坐标

        // After this call, location holds screen coordinates, and those are what the offsets below
        // use.
        view.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标

        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(

                ObjectAnimator.ofFloat(view, "translationX", 0, -location[0]).setDuration(500),
                ObjectAnimator.ofFloat(view, "translationY", 0, -location[1]).setDuration(500)

        );

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();

    }

}
