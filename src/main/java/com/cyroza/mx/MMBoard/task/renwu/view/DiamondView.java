/*
 * Only the layout-inflation constructor exists, so this view cannot be created in code from a
 * Context alone.
 */
package com.cyroza.mx.MMBoard.task.renwu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 美钻钻机里的一颗钻石: 钻石图标(布局里的 drawableTop)下显示数量或提示文字
 */
public class DiamondView extends TextView {

    public DiamondView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
