/*
 * Shared helpers for the code-entry flow. One builds a styled hint that highlights a masked phone
 * and appends a tappable help icon, one shows a confirm/cancel dialog whose confirm finishes the
 * activity, and one pulls the masked phone out of a message. applyPhoneHint and extractMaskedPhone
 * use the same digits-stars-digits pattern, so they agree on which part is the phone.
 */
package com.cyroza.ecmall.business.login.verification.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.cyroza.ecmall.business.login.verification.VerificationIconSpan;
import com.cyroza.ecmall.business.login.verification.contract.VerificationCodeView;
import com.cyroza.ecmall.core.util.view.CustomDialog;
import com.cyroza.ecmall.login.R;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerificationHelper {
    public static void applyPhoneHint(Context context, final VerificationCodeView codeView,
                                      String message, final String tip) {
        // A null or empty message leaves the view untouched, so any earlier phone hint stays.
        if (!TextUtils.isEmpty(message)) {
            final SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(message);
            // Matches text like "138****5678"; only the first match is coloured.
            Pattern pattern = Pattern.compile("\\d+\\*+\\d+");
            Matcher matcher = pattern.matcher(message);
            if (matcher.find()) {
                String phone = matcher.group();
                // indexOf returns the position where the first match starts, because an earlier
                // copy of the same text would itself have matched first.
                int index = message.indexOf(phone);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#F20C59"));
                spannableBuilder.setSpan(colorSpan, index, index + phone.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (!TextUtils.isEmpty(tip)) {
                Drawable drawableLeft = context.getResources().getDrawable(R.drawable.verification_problem_icon);
                // Bounds start at 0,0 because VerificationIconSpan centres the icon using
                // bounds.bottom as its height.
                drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
                VerificationIconSpan imageSpan = new VerificationIconSpan(drawableLeft);
                // Two spaces are appended and only the last one carries the icon and the click
                // span, so the first space separates the icon from the message.
                spannableBuilder.append("  ");
                spannableBuilder.setSpan(imageSpan, spannableBuilder.length() - 1,
                        spannableBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableBuilder.setSpan(new ClickableSpan() {
                    // A transparent colour and no underline keep the click span from tinting or
                    // marking the covered character.
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.TRANSPARENT);
                        ds.setUnderlineText(false);
                    }

                    public void onClick(View widget) {
                        // The tip is split on the literal escaped text "&lt;br/&gt;", giving one
                        // entry per detail line; a tip without it gives a single line.
                        List<String> message = Arrays.asList(tip.split("&lt;br/&gt;"));
                        codeView.showDetails(message);
                    }
                }, spannableBuilder.length() - 1, spannableBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            codeView.showPhone(spannableBuilder);
        }
    }

    public static void showCancelUpgradeDialog(final Context context) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage("您正在升级门店账号，要中途取消吗？");
        builder.setPositiveButton(context.getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirm finishes the screen only when context is an Activity; otherwise
                        // the button has no effect here.
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                }
        );
        builder.setNegativeButton(context.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        );
        Dialog dialog = builder.create();
        // The back key can dismiss the dialog, but a touch outside it cannot.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static String extractMaskedPhone(String message) {
        // Returns the first digits-stars-digits run, or an empty string when there is none;
        // message must be non-null because Pattern.matcher reads it.
        Pattern pattern = Pattern.compile("\\d+\\*+\\d+");
        Matcher matcher = pattern.matcher(message);
        if (matcher.find()) {
            return matcher.group();
        } else {
            return "";
        }
    }
}
