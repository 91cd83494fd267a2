package com.cyroza.mobile.widget.popupmenu;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyroza.ecmall.widget.R;
import com.cyroza.mobile.widget.utils.ConvertUtil;

import java.util.ArrayList;
import java.util.List;

public class PopupAdapter extends BaseAdapter {

    private List<PopupModel> mDatas;
    private Context mContext;

    public PopupAdapter(Context context, List<PopupModel> datas) {
        mContext = context;
        mDatas = datas == null ? new ArrayList<PopupModel>() : datas;
    }

    @Override
    public int getCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDatas != null ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.popmenu_item_layout, parent, false);
            vh = new ViewHolder();
            vh.titleTv = (TextView) convertView.findViewById(R.id.tv_item_pw_menu);
            vh.iconIV = (ImageView) convertView.findViewById(R.id.icon);
            vh.numberTv = (TextView) convertView.findViewById(R.id.notice_tag);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        if (mDatas != null) {
            PopupModel pwm = mDatas.get(position);
            if (pwm != null) {
                vh.titleTv.setText(pwm.title);

                /*判断是否有icon*/
                if (pwm.drawableId <= 0) {
                    vh.iconIV.setVisibility(View.GONE);
                } else {
                    vh.iconIV.setBackgroundResource(pwm.drawableId);
                }

                if (TextUtils.isEmpty(pwm.unReadNumber)) {
                    vh.numberTv.setVisibility(View.GONE);
                } else {
                    if ("100".equals(pwm.unReadNumber)) {
                        vh.numberTv.setBackgroundResource(R.drawable.popmenu_red_dot_no_number_bg);
                        vh.numberTv.getLayoutParams().width = ConvertUtil.dip2px(mContext, 9);
                        vh.numberTv.getLayoutParams().height = ConvertUtil.dip2px(mContext, 9);
                        vh.numberTv.setText("");
                    } else if (pwm.unReadNumber.length() == 1) {
                        vh.numberTv.setBackgroundResource(R.drawable.popmenu_red_dot_single_number_bg);
                        vh.numberTv.getLayoutParams().width = ConvertUtil.dip2px(mContext, 18);
                        vh.numberTv.getLayoutParams().height = ConvertUtil.dip2px(mContext, 18);
                        vh.numberTv.setText(pwm.unReadNumber);
                    } else if (pwm.unReadNumber.length() == 2) {
                        vh.numberTv.setBackgroundResource(R.drawable.popmenu_red_dot_two_number_bg);
                        vh.numberTv.getLayoutParams().width = ConvertUtil.dip2px(mContext, 25);
                        vh.numberTv.getLayoutParams().height = ConvertUtil.dip2px(mContext, 18);
                        vh.numberTv.setText(pwm.unReadNumber);
                    } else {
                        vh.numberTv.setBackgroundResource(R.drawable.popmenu_red_dot_three_number_bg);
                        vh.numberTv.getLayoutParams().width = ConvertUtil.dip2px(mContext, 32);
                        vh.numberTv.getLayoutParams().height = ConvertUtil.dip2px(mContext, 18);
                        vh.numberTv.setText(pwm.unReadNumber);
                    }
                    vh.numberTv.setVisibility(View.VISIBLE);
                }
            }

            if (getCount() == 1) {
                convertView.setBackgroundResource(R.drawable.popmenu_item_selector_single);
            } else if (position == 0) {
                convertView.setBackgroundResource(R.drawable.popmenu_item_selector_first);
            } else if (position == mDatas.size() - 1) {
                convertView.setBackgroundResource(R.drawable.popmenu_item_selector_last);
            } else {
                convertView.setBackgroundResource(R.drawable.popmenu_item_selector_middle);
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView titleTv;
        ImageView iconIV;
        TextView numberTv;
    }
}
