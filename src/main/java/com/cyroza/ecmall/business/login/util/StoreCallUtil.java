/*
 * Shows a reusable dialog that offers to call, copy or dismiss a phone number, and reports the
 * choice through an optional Callback2. The CallPhoneView and Dialog are created on the first show
 * and kept, and each show updates the number and the callback. callPhoneWithPermission asks for
 * CALL_PHONE first and shows the dialog only when it is granted.
 */
package com.cyroza.ecmall.business.login.util;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyroza.ecmall.a.permission.PermissionManager;
import com.cyroza.ecmall.core.util.view.CustomDialogUtil;
import com.cyroza.ecmall.login.R;
import com.cyroza.mobile.frame.util.PhoneUtils;
import com.cyroza.mobile.frame.view.ToastUtils;

public class StoreCallUtil {
    private Dialog dialog;
    private CallPhoneView phoneView;
    private Callback2 callback;

    public void show(Context context, String st, Callback2 callback2) {
        // An empty number returns before anything changes, so the previous callback and number
        // remain.
        if (TextUtils.isEmpty(st))
            return;
        this.callback = callback2;
        if (phoneView == null) {
            phoneView = new CallPhoneView(context);
        }
        phoneView.setPhone(st);
        // The dialog is created with the first call's context and reused on later calls.
        if (dialog == null) {
            dialog = CustomDialogUtil.showCustomViewDialog(context, phoneView);
        }
        dialog.show();
    }

    public void callPhoneWithPermission(final Context context, final String phone) {
        PermissionManager.getInstance().requestPermissions(context, true, new PermissionManager.PermissionCallback() {
            @Override
            public void onResult(boolean allPermissionsGranted) {
                if (allPermissionsGranted) {
                    // Passes a null callback, which replaces any earlier one, so no Callback2
                    // method runs until a later show sets one.
                    show(context, phone, null);
                }
            }
        }, "android.permission.CALL_PHONE");
    }

    private class CallPhoneView extends LinearLayout implements View.OnClickListener {
        private Context context;
        private String phone;
        private TextView phoneText;

        public CallPhoneView(Context context) {
            super(context);
            initViews(context);
        }

        private void initViews(Context context) {
            this.context = context;
            this.setOrientation(VERTICAL);
            View view = View.inflate(context, R.layout.mygome_longin_call_phone_dialog, this);
            view.findViewById(R.id.my_gome_dialog_call).setOnClickListener(this);
            view.findViewById(R.id.my_gome_dialog_call_cancel).setOnClickListener(this);
            view.findViewById(R.id.my_gome_dialog_call_copy).setOnClickListener(this);
            phoneText = (TextView) view.findViewById(R.id.my_gome_dialog_call_phone);

        }

        @Override
        public void onClick(View v) {
            int viewID = v.getId();
            // Each button performs its action, dismisses the dialog, then notifies the callback if
            // one is set; the copy branch also shows a toast afterwards.
            if (viewID == R.id.my_gome_dialog_call) {
                // Dialing is handed to PhoneUtils with the number most recently set through
                // setPhone.
                PhoneUtils.callPhone(context, phone);
                dialog.dismiss();
                if (callback != null) {
                    callback.onCall();
                }
            } else if (viewID == R.id.my_gome_dialog_call_cancel) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            } else if (viewID == R.id.my_gome_dialog_call_copy) {
                copyToClipboard(phone, context);
                dialog.dismiss();
                if (callback != null) {
                    callback.onCopy();
                }
                ToastUtils.showToast(context, "已经复制到剪切板");// 显示提示
            }
        }

        private void copyToClipboard(String phone, Context context) {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Uses the framework ClipboardManager's setText, which stores the number as plain
            // text.
            cmb.setText(phone);
        }

        public void setPhone(String st) {
            if (TextUtils.isEmpty(st))
                return;
            this.phone = st;
            phoneText.setText(st);
        }
    }

    /**
     * Callers implement this to learn which of the three buttons was pressed; each method runs
     * after the dialog has been dismissed.
     */
    public interface Callback2 {
        void onCopy();

        void onCancel();

        void onCall();
    }
}
