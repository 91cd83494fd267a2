/*
 * Checks the two info dialog helpers on a plain Robolectric activity. The two-button dialog shows
 * its message, sends the right-hand button to the listener as BUTTON_POSITIVE and closes on the
 * left-hand button, while the single-button variant hides the negative button.
 */
package com.cyroza.ecmall.core.util.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.cyroza.ecmall.theme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

    @Test
    public void infoDialogShowsItsTextsAndTheRightButtonCallsBackWhileTheLeftOnlyCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener record which button fired; it stays 0
        // until a callback arrives.
        final int[] clicked = {0};
        Dialog dialog = DialogUtils.showInfoDialog(activity, "门店会员卡", "请先登录", "否", "是",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        clicked[0] = which;
                    }
                });
        assertTrue(dialog.isShowing());
        assertEquals("请先登录", ((TextView) dialog.findViewById(R.id.core_dialog_message)).getText().toString());
        dialog.findViewById(R.id.core_dialog_positive).performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
        // For the negative button only the closing of the dialog is checked.
        dialog.findViewById(R.id.core_dialog_negative).performClick();
        assertFalse(dialog.isShowing());

        // With one button text and a null last argument, the negative button is expected to be
        // GONE.
        Dialog single = CustomDialogUtil.showInfoDialog(activity, "提示", "失败", "确定", null);
        assertEquals(View.GONE, single.findViewById(R.id.core_dialog_negative).getVisibility());
    }
}
