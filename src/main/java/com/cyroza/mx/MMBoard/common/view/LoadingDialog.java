/*
 * Dialog whose only content is a spinning ProgressBar. Touches outside do not close it, but the
 * back key still can, since cancelable stays at its default.
 */
package com.cyroza.mx.MMBoard.common.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.cyroza.mx.MMBoard.R;

/**
 * 加载中对话框(圆形进度条, 透明背景)
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }
}
