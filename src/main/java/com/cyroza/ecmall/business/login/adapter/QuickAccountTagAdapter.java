/*
 * Supplies tag views for a TagFlowLayout from a list of quick-account beans, with one inflated
 * TextView per account showing that bean's content field. The list given to the constructor goes
 * to the superclass and is also kept here, and getCount and getView both read the copy held here.
 */
package com.cyroza.ecmall.business.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyroza.ecmall.business.login.bean.MyGomeQuickAccountBean;
import com.cyroza.ecmall.core.widget.flowLayout.FlowLayout;
import com.cyroza.ecmall.core.widget.flowLayout.TagAdapter;
import com.cyroza.ecmall.core.widget.flowLayout.TagFlowLayout;
import com.cyroza.ecmall.login.R;

import java.util.List;

public class QuickAccountTagAdapter extends TagAdapter<MyGomeQuickAccountBean> {

    private Context context;
    private List<MyGomeQuickAccountBean> accounts;
    private TagFlowLayout tagLayout;

    public QuickAccountTagAdapter(Context context, TagFlowLayout tagLayout,
                                  List<MyGomeQuickAccountBean> datas) {
        super(datas);
        this.context = context;
        this.tagLayout = tagLayout;
        this.accounts = datas;
    }

    @Override
    public int getCount() {
        // A null list gives zero tags, so the layout draws nothing instead of throwing.
        return accounts != null ? accounts.size() : 0;
    }

    @Override
    public boolean setSelected(int position, MyGomeQuickAccountBean myGomeQuickAccountBean) {
        return super.setSelected(position, myGomeQuickAccountBean);
    }

    @Override
    public View getView(FlowLayout parent, int position, MyGomeQuickAccountBean myGomeQuickAccountBean) {
        // Inflating against tagLayout with attachToRoot false gives the TextView layout params
        // from that parent without adding it here; the text is read from the stored list at
        // position rather than from the bean argument.
        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.login_account_aggree, tagLayout, false);
        tv.setText(accounts.get(position).content);
        return tv;
    }

}
