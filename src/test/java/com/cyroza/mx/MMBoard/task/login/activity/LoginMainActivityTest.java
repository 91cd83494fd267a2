/*
 * Checks the login prompt opened with jump_from 66 while logged out. It shows the matching
 * message, and its positive button starts the login screen for result with the login request code.
 * A successful result handed back sets the shared LoginBean to logged in with the returned user id
 * and finishes the prompt.
 */
package com.cyroza.mx.MMBoard.task.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cyroza.mobile.login.Constants;
import com.cyroza.mobile.login.LoginResult;
import com.cyroza.mx.MMBoard.MainApplication;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.task.mine.bean.LoginBean;

import mmboard.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class LoginMainActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void thePromptTellsWhyAndItsButtonLogsInAndBringsTheResultBack() {
        LoginBean loginBean = MainApplication.getInstance().loginBean;
        // Set to logged out first, so the prompt starts from a known state.
        loginBean.setLoginStatus(LoginBean.LOGIN_STATUS_LOGOUT);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginMainActivity.class).putExtra("jump_from", 66);
        LoginMainActivity activity = Robolectric.buildActivity(LoginMainActivity.class, intent).setup().get();
        // With jump_from 66, the message is the login_main_video_loginout string.
        assertEquals(activity.getString(R.string.login_main_video_loginout),
                ((TextView) activity.findViewById(R.id.txt_msg)).getText().toString());

        activity.findViewById(R.id.btn_pos).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(Constants.JUMP_LOGIN_REQUEST_CODE, login.requestCode);
        // The target is checked by class name only; Robolectric records the intent without
        // starting that activity.
        assertEquals("com.cyroza.ecmall.business.login.LoginActivity", login.intent.getComponent().getClassName());

        LoginResult result = new LoginResult(true);
        result.userId = "u100";
        // receiveResult delivers the result to the activity with result code 1 and a successful
        // LoginResult for user u100.
        shadow.receiveResult(login.intent, 1, new Intent().putExtra(Constants.JUMP_LOGIN_RESULT_KEY, result));
        assertEquals(LoginBean.LOGIN_STATUS_LOGIN, loginBean.getLoginStatus());
        assertEquals("u100", loginBean.getLoginResult().userId);
        assertTrue(activity.isFinishing());
    }
}
