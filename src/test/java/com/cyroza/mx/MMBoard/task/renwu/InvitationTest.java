/*
 * Checks invitation codes end to end against a StubServer, switching users with login. The first
 * test reads the inviter's six-character code and the 0/5 counter, copies the share text and opens
 * the code entry screen for a result. As a second user it submits the code, then returns to the
 * inviter and delivers the result, expecting the counter to reload as 1/5. The second test runs
 * the local length check, an unknown code, a valid code and then a second code for the same user.
 */
package com.cyroza.mx.MMBoard.task.renwu;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.task.renwu.activity.InvitationCodeActivity;
import com.cyroza.mx.MMBoard.task.renwu.activity.InvitationTaskActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mmboard.stubserver.StubServer;

import static com.cyroza.mx.MMBoard.task.renwu.TabsRankSupport.login;
import static com.cyroza.mx.MMBoard.task.renwu.TabsRankSupport.toastText;
import static com.cyroza.mx.MMBoard.task.renwu.TabsRankSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InvitationTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The invite screen shows the code and copies the share text; a friend entering the code counts on reload. */
    @Test
    public void inviteCodeIsSharedAndCountsAFriend() throws Exception {
        login("u-inviter");
        InvitationTaskActivity screen = Robolectric.setupActivity(InvitationTaskActivity.class);
        final TextView code = screen.findViewById(R.id.tv_code);
        final TextView cnt = screen.findViewById(R.id.tv_cnt);
        // A length of six characters is the sign that the code has loaded from the server.
        waitFor(() -> code.length() == 6);
        assertEquals("已完成0/5", cnt.getText().toString());

        screen.findViewById(R.id.btn_copy).performClick();
        ClipboardManager cm = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied share text must contain the code as it is shown on screen.
        assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().contains(code.getText()));

        screen.findViewById(R.id.tv_bottom).performClick();
        Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(InvitationCodeActivity.class.getName(), next.getComponent().getClassName());

        login("u-friend");
        // The code is entered in lower case, so the check must not depend on letter case.
        InvitationCodeActivity friend = submit(code.getText().toString().toLowerCase());
        waitFor(() -> friend.findViewById(R.id.rl_success).getVisibility() == View.VISIBLE);
        friend.findViewById(R.id.button_success).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(friend).getResultCode());

        // The test switches back to the inviter before delivering the result, so the reload it
        // starts requests the inviter's data.
        login("u-inviter");
        // The OK result makes the screen reload, and the counter then goes from 0/5 to 1/5.
        shadowOf(screen).receiveResult(next, Activity.RESULT_OK, null);
        waitFor(() -> "已完成1/5".equals(cnt.getText().toString()));
    }

    /** A code is checked by the screen first, then by the server, and a user can enter one only once. */
    @Test
    public void wrongOrRepeatedCodeShowsTheMessage() throws Exception {
        login("u-code");
        // A four-character code is rejected on the screen with an immediate toast, which is why no
        // wait is needed before reading it.
        submit("ab12");
        assertEquals("请输入正确验证码", toastText());

        // Six characters pass the local check, so the refusal here comes from the server.
        submit("zzzzzz");
        waitFor(() -> "邀请码不存在".equals(toastText()));

        InvitationCodeActivity ok = submit("ludeer");
        waitFor(() -> ok.findViewById(R.id.rl_success).getVisibility() == View.VISIBLE);
        // The user already verified "ludeer", so any further code, here given in upper case, is
        // refused by the server.
        submit("ORANGE");
        waitFor(() -> "您已验证过邀请码，一人只能验证一次".equals(toastText()));
    }

    private static InvitationCodeActivity submit(String code) {
        // Each call builds a fresh entry screen and returns it, so callers can wait on that
        // screen's views.
        InvitationCodeActivity screen = Robolectric.setupActivity(InvitationCodeActivity.class);
        ((EditText) screen.findViewById(R.id.et)).setText(code);
        screen.findViewById(R.id.button).performClick();
        return screen;
    }
}
