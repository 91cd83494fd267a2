/*
 * Shows a reusable confirmation dialog built from one inflated LoginConfirmView, either with
 * member and phone rows or as a single message with custom button text. The view and the Dialog
 * are created on first use and kept. The inner view's initViews fills the outer TextView and
 * LinearLayout fields, so those fields stay null until a show method has created the view. A tap
 * on confirm dismisses the dialog, then runs the listener from the latest show call.
 */
package com.cyroza.ecmall.business.login.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyroza.ecmall.core.util.view.CustomDialogUtil;
import com.cyroza.ecmall.login.R;

public class ResetDialogUtil {
    private Dialog dialog;
    private View.OnClickListener sureListener;
    private LoginConfirmView loginConfirmView;
    private String title;
    private String memberValue;
    private String phoneValue;

    private TextView resetTextView;
    private TextView memberValueView;
    private TextView phoneValueView;
    private TextView titleView;
    private TextView sureButton;
    private LinearLayout memberRow;
    private LinearLayout phoneRow;

    /**
     * 显示带会员和手机信息的确认弹窗，标题为空时不显示并返回null
     */
    public Dialog showLoginConfirm(Context context, String t1, String mem, String phone, View.OnClickListener listervv) {
        sureListener = listervv;
        title=t1;
        memberValue=mem;
        phoneValue=phone;
        // The listener and texts are stored before this check, so an empty title still replaces
        // the previous listener but shows nothing.
        if(TextUtils.isEmpty(title))
            return null;
        // The view is reused, so text set by an earlier call stays until it is overwritten; the
        // title set by showSingleLoginConfirm is one example.
        if (loginConfirmView == null) {
            loginConfirmView = new LoginConfirmView(context);
        }
        loginConfirmView.setResetText(title);
        // Rows hidden by showSingleLoginConfirm are shown again, and the confirm label goes back
        // to the text the layout had when it was inflated.
        loginConfirmView.setMemberRowVisibility(View.VISIBLE);
        loginConfirmView.setPhoneRowVisibility(View.VISIBLE);
        sureButton.setText(loginConfirmView.defaultSureText);
        loginConfirmView.setMemberText(memberValue);
        loginConfirmView.setPhoneText(phoneValue);
        // The dialog is bound to the context of the first call; later calls with another context
        // still show that first dialog.
        if (dialog == null) {
            dialog = CustomDialogUtil.showCustomViewDialog(context, loginConfirmView);
        }
        dialog.show();
        return dialog;
    }


    /**
     * 只显示确定文案，隐藏会员和手机信息
     */
    public Dialog showSingleLoginConfirm(Context context, String title1,String title2,String sureStr, View.OnClickListener listervv) {
        // There is no empty-title check here; setResetText, setTitleText and setSureText each skip
        // empty input and keep what the view already shows.
        sureListener = listervv;
        title=title2;
        if (loginConfirmView == null) {
            loginConfirmView = new LoginConfirmView(context);
        }
        loginConfirmView.setResetText(title);
        loginConfirmView.setTitleText(title1);
        loginConfirmView.setMemberRowVisibility(View.GONE);
        loginConfirmView.setPhoneRowVisibility(View.GONE);
        loginConfirmView.setSureText(sureStr);
        if (dialog == null) {
            dialog = CustomDialogUtil.showCustomViewDialog(context, loginConfirmView);
        }
        dialog.show();
        return dialog;
    }

    private class LoginConfirmView extends LinearLayout implements View.OnClickListener {
        private Context context;
        /**
         * Captured after inflation so that showLoginConfirm can undo a custom label set by
         * showSingleLoginConfirm.
         */
        private CharSequence defaultSureText;

        public LoginConfirmView(Context context) {
            super(context);
            initViews(context);
        }

        private void initViews(Context context) {
            this.context = context;
            this.setOrientation(VERTICAL);
            View view = View.inflate(context, R.layout.mygome_login_sure_one_dialog, this);
            resetTextView = (TextView) view.findViewById(R.id.my_gome_reset);
            memberValueView = (TextView) view.findViewById(R.id.mygome_login_member_value);
            phoneValueView = (TextView) view.findViewById(R.id.mygome_login_phone_value);
            // These lookups run on this view, which now contains the inflated layout, so they find
            // the same children as view.findViewById.
            titleView = (TextView) findViewById(R.id.my_gome_reset_title);
            memberRow = (LinearLayout) findViewById(R.id.ll_login_member);
            phoneRow = (LinearLayout) findViewById(R.id.ll_login_phone);
            sureButton = (TextView) findViewById(R.id.my_gome_sure);
            sureButton.setOnClickListener(this);
            defaultSureText = sureButton.getText();
        }

        @Override
        public void onClick(View v) {
            // Dismisses before calling the listener; no check guards the listener, so it must be
            // non-null.
            if (v.getId() == R.id.my_gome_sure) {
                dialog.dismiss();
                sureListener.onClick(v);
            }
        }

        public void setResetText(String st) {
            if (TextUtils.isEmpty(st))
                return;
            resetTextView.setText(st);
        }

        /**
         * The member and phone setters clear the text on empty input, whereas the reset, title and
         * sure setters keep the old text.
         */
        public void setMemberText(String st) {
            if (TextUtils.isEmpty(st))
                st = "";
            memberValueView.setText(st);
        }

        public void setPhoneText(String st) {
            if (TextUtils.isEmpty(st))
                st = "";
            phoneValueView.setText(st);
        }

        public void setTitleText(String st) {
            if (TextUtils.isEmpty(st))
                return;
            titleView.setText(st);
        }

        public void setSureText(String st) {
            if (TextUtils.isEmpty(st))
                return;
            sureButton.setText(st);
        }

        public void setMemberRowVisibility(int visibility) {
            memberRow.setVisibility(visibility);
        }

        public void setPhoneRowVisibility(int visibility) {
            phoneRow.setVisibility(visibility);
        }
    }
}
