/*
 * Same dialog as AlertIOSDialog with no added behaviour; call builder() before the setters.
 */
package com.cyroza.mx.MMBoard.common.view;

import android.content.Context;

/**
 * 提示框(同 AlertIOSDialog)
 */
public class CustomAlertDialog extends AlertIOSDialog {

    public CustomAlertDialog(Context context) {
        super(context);
    }
}
