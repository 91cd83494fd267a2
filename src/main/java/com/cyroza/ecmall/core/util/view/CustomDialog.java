/*
 * Dialog built from a fixed layout, whose title, message, custom content and two buttons are
 * filled by the nested Builder. The Builder setters only record values. create() builds a new
 * dialog, hides every text view whose text is empty, and hides the button row when neither button
 * has text. A button with a listener calls it with the dialog and its BUTTON_ constant and leaves
 * dismissing to the listener; a button without one just dismisses.
 */
package com.cyroza.ecmall.core.util.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyroza.ecmall.theme.R;

/**
 * 通用提示框：标题、内容（文字或自定义 View）、左右两个按钮
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        // The layout is set in the constructor, so findViewById works right after construction,
        // before show().
        super(context, R.style.core_Dialog_Custom);
        setContentView(R.layout.core_custom_dialog);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private View contentView;
        private String positiveText;
        private String negativeText;
        /**
         * Zero means unset, and the layout's own positive text color then stays. As a result, a
         * color value of 0 cannot be applied.
         */
        private int positiveColor;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setPositiveButtonColor(int color) {
            positiveColor = color;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            setText((TextView) dialog.findViewById(R.id.core_dialog_title), title);
            setText((TextView) dialog.findViewById(R.id.core_dialog_message), message);
            if (contentView != null) {
                // A view can have only one parent, so detaching it first lets the same view move
                // into a new dialog without an IllegalStateException.
                if (contentView.getParent() != null) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                ((FrameLayout) dialog.findViewById(R.id.core_dialog_content)).addView(contentView);
            }
            TextView positive = (TextView) dialog.findViewById(R.id.core_dialog_positive);
            if (positiveColor != 0) {
                positive.setTextColor(positiveColor);
            }
            bindButton(dialog, positive, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (TextView) dialog.findViewById(R.id.core_dialog_negative), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            // With both texts empty, setText has already hidden the two buttons; hiding the
            // container removes the row as a whole.
            if (TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText)) {
                dialog.findViewById(R.id.core_dialog_buttons).setVisibility(View.GONE);
            }
            return dialog;
        }

        private static void setText(TextView view, String text) {
            view.setText(text);
            // Null and empty text both hide the view, so fields never set take no space.
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }

        private static void bindButton(final Dialog dialog, TextView button, String text,
                                       final DialogInterface.OnClickListener listener, final int which) {
            setText(button, text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener that is supplied must dismiss the dialog itself if the dialog
                    // should close.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
