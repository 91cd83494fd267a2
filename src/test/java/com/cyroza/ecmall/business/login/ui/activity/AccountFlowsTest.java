/*
 * Drives the account screens end to end under Robolectric against one stub server started for the
 * class: registration, password reset, the support call path, store-card login with its code check
 * and password upgrade, phone binding, and the quick-account tag page. Each test builds real
 * activities, fills their fields, clicks, and then uses waitFor to pump the main looper until the
 * server's asynchronous answer shows in the UI. Verification codes are read back from
 * Login2Routes, so no code is guessed. Several flows end by signing in through login() to prove
 * the server state really changed.
 */
package com.cyroza.ecmall.business.login.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cyroza.ecmall.business.login.LoginActivity;
import com.cyroza.ecmall.business.login.LoginWapActivity;
import com.cyroza.ecmall.business.login.task.LogoutTask;
import com.cyroza.ecmall.business.login.verification.view.VerificationCodeActivity;
import com.cyroza.ecmall.core.app.GlobalConfig;
import com.cyroza.ecmall.login.R;
import com.cyroza.mobile.login.Constants;
import com.cyroza.mobile.login.LoginManager;
import com.cyroza.mobile.login.LoginResult;
import com.cyroza.mx.MMBoard.common.util.LoginUtils;
import com.misarel.safekeyboard.PasswordEditText;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import mmboard.stubserver.Login2Routes;
import mmboard.stubserver.StubServer;

/** Register, forgotten password and the store-card login with its phone check, against the server. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowsTest {

    /**
     * One instance serves every test in the class, so accounts created or changed by one test
     * remain on it for the tests that follow.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    /** The binds move the WeChat user to other accounts: the next class starts a fresh server. */
    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The signed-in state lives in static fields: a WeChat user who binds a phone is not signed in. */
    @After
    public void signOutLocally() {
        LogoutTask.loginOutclear(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs before each test so every flow starts from the same login setup: debug off, initialised
     * with a throwaway set-up activity, an empty string and a listener that ignores every
     * callback.
     */
    @Before
    public void initLogin() {
        LoginManager.setDebug(false);
        LoginUtils.initMMBoardLogin(Robolectric.buildActivity(Activity.class).setup().get(), "", new LoginManager.LoginListener() {
            public void updateResponse(LoginResult response) {
            }

            public void updateHeader(String bodyString) {
            }

            public void updateCookie(Map<String, String> cookie) {
            }
        });
    }

    @Test
    public void registerThroughBothStepsReturnsTheLoginResult() throws Exception {
        final NewRegisterActivity activity = Robolectric.buildActivity(NewRegisterActivity.class).setup().get();
        // Lets the screen's start-up work queued on the main looper run before any field is
        // touched.
        settle();
        EditText mobile = (EditText) activity.findViewById(R.id.new_register_mobile_edit);
        mobile.requestFocus();
        mobile.setText("13900000009");
        activity.findViewById(R.id.new_register_get_code_button).performClick();
        // The submit button is looked up again after asking for a code, and the test waits until
        // it exists, so the second step's views appear only once the code request has come back.
        waitFor(() -> activity.findViewById(R.id.new_register_submit_button) != null);
        EditText code = (EditText) activity.findViewById(R.id.new_register_code_edit);
        code.requestFocus();
        // The code is the one the stub generated for this number under the "op11" flow.
        code.setText(Login2Routes.codeFor("op11", "13900000009"));
        PasswordEditText password = (PasswordEditText) activity.findViewById(R.id.new_register_password_edit);
        password.requestFocus();
        // The password field is filled through its on-screen keyboard by type(), which also checks
        // the field's value afterwards.
        type(password, "abc12345");
        activity.findViewById(R.id.new_register_submit_button).performClick();
        waitFor(activity::isFinishing);

        // Registration finishes with result 108 and a serialized LoginResult for the new number;
        // the final login returning 1 shows the account and password now exist on the server.
        assertEquals(108, shadowOf(activity).getResultCode());
        LoginResult result = (LoginResult) shadowOf(activity).getResultIntent()
                .getSerializableExtra(Constants.JUMP_LOGIN_RESULT_KEY);
        assertEquals("13900000009", result.mobile);
        assertEquals(1, login("13900000009", "abc12345").getResultCode());
    }

    @Test
    public void resetPasswordWorksForTheNextLogin() throws Exception {
        final RetrievePasswordStep2Activity step2 = Robolectric.buildActivity(RetrievePasswordStep2Activity.class).setup().get();
        settle();
        ((EditText) step2.findViewById(R.id.checked_phone_num)).setText("13800000002");
        step2.findViewById(R.id.get_check_phone_code_btn).performClick();
        // The code button turning disabled is the signal that the send request came back, so the
        // code is only read from the stub after that.
        waitFor(() -> !((Button) step2.findViewById(R.id.get_check_phone_code_btn)).isEnabled());
        ((EditText) step2.findViewById(R.id.check_phone_check_code)).setText(Login2Routes.codeFor("pwd", "13800000002"));
        step2.findViewById(R.id.next_step_check_phone_btn).performClick();
        final ShadowActivity shadow2 = shadowOf(step2);
        // Step 2 hands off with startActivityForResult using request 100; step 3 is then built
        // from the very intent it received.
        waitFor(() -> shadow2.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadow2.getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);

        final RetrievePasswordStep3Activity step3 = Robolectric.buildActivity(RetrievePasswordStep3Activity.class, started.intent).setup().get();
        type((PasswordEditText) step3.findViewById(R.id.set_new_password), "newpass88");
        type((PasswordEditText) step3.findViewById(R.id.set_agin_new_password), "newpass88");
        step3.findViewById(R.id.submit_button).performClick();
        waitFor(step3::isFinishing);
        // Step 3 closes with result 2; afterwards the old password gives 0 and the new one 1,
        // which the tests read as refused and accepted.
        assertEquals(2, shadowOf(step3).getResultCode());

        assertEquals(0, login("bangzhu", "bz654321").getResultCode());
        assertEquals(1, login("bangzhu", "newpass88").getResultCode());
    }

    @Test
    public void aRefusedNumberDoesNotCountAsASentCode() throws Exception {
        RetrievePasswordStep2Activity step2 = Robolectric.buildActivity(RetrievePasswordStep2Activity.class).setup().get();
        settle();
        EditText phone = (EditText) step2.findViewById(R.id.checked_phone_num);
        // The number 12345 is refused, so this click leaves no code sent; switching to a valid
        // number and typing a code afterwards must not get past that.
        phone.setText("12345");
        step2.findViewById(R.id.get_check_phone_code_btn).performClick();
        phone.setText("13800000002");
        ((EditText) step2.findViewById(R.id.check_phone_check_code)).setText("123456");
        step2.findViewById(R.id.next_step_check_phone_btn).performClick();
        settle();
        // The only reaction to the next-step click is a toast with the
        // find_password_get_phone_code text, and no next screen is started.
        assertEquals(step2.getString(R.string.find_password_get_phone_code),
                text(ShadowToast.getLatestToast().getView(), R.id.common_toast_msg));
        assertEquals(null, shadowOf(step2).peekNextStartedActivityForResult());
    }

    @Test
    public void backKeyBeforeActivationAsksBeforeLeaving() {
        ActivateAccountActivity activate = Robolectric.buildActivity(ActivateAccountActivity.class).setup().get();
        // A full press, down then up, is dispatched; the screen answers with a dialog and stays
        // open.
        activate.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activate.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activate.isFinishing());
    }

    @Test
    public void noCodeLeadsToTheServiceLine() {
        RetrievePasswordStep2Activity step2 = Robolectric.buildActivity(RetrievePasswordStep2Activity.class).setup().get();
        // The customer-service link needs no settle or server call and starts the reset screen at
        // once, for request 101.
        step2.findViewById(R.id.tv_customer_service).performClick();
        ShadowActivity.IntentForResult started = shadowOf(step2).getNextStartedActivityForResult();
        assertEquals(101, started.requestCode);

        PasswordResetActivity reset = Robolectric.buildActivity(PasswordResetActivity.class, started.intent).setup().get();
        reset.findViewById(R.id.password_reset_call).performClick();
        // Without the CALL_PHONE grant the first click only requests the permission and shows no
        // dialog; after granting, the same click opens a dialog with the number, and its call
        // button starts an intent with that number as a tel: URI.
        assertEquals("android.permission.CALL_PHONE", shadowOf(reset).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        shadowOf(reset.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        reset.findViewById(R.id.password_reset_call).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("4000000000", text(dialog.getWindow().getDecorView(), R.id.my_gome_dialog_call_phone));
        dialog.findViewById(R.id.my_gome_dialog_call).performClick();
        assertEquals("tel:4000000000", shadowOf(reset).getNextStartedActivity().getDataString());
    }

    @Test
    public void storeCardCodeCheckAndNewPasswordLogIn() throws Exception {
        VerificationCodeActivity check = openCodeCheck("8800001", "card1234");
        // The header texts of the code screen show that the code went to the card's phone, with
        // the number masked in its middle.
        assertEquals("输入短信验证码", text(check, R.id.verification_msg_title));
        assertTrue(text(check, R.id.verification_msg_des).startsWith("验证码已发送至138****0003"));

        ((EditText) check.findViewById(R.id.verification_edit_parent)).setText(Login2Routes.codeFor("hqm", "13800000003"));
        final ShadowActivity checkShadow = shadowOf(check);
        // No button is pressed after the code is filled in, yet the screen moves on by itself,
        // which this wait for a started activity checks.
        waitFor(() -> checkShadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = checkShadow.getNextStartedActivityForResult();
        assertEquals(UpgradeLoginPwdActivity.class.getName(), started.intent.getComponent().getClassName());

        final UpgradeLoginPwdActivity upgrade = Robolectric.buildActivity(UpgradeLoginPwdActivity.class, started.intent).setup().get();
        type((PasswordEditText) upgrade.findViewById(R.id.store_login_password_edit), "store888");
        upgrade.findViewById(R.id.store_member_bind).performClick();
        waitFor(upgrade::isFinishing);
        // The upgrade screen finishes with 106 and leaves the app signed in, as
        // GlobalConfig.isLogin shows.
        assertEquals(106, shadowOf(upgrade).getResultCode());
        assertTrue(GlobalConfig.isLogin);

        // Activities built one by one do not pass results to each other, so the upgrade's result
        // is fed to the check screen by hand; the check screen then sets 106 as its own result.
        checkShadow.receiveResult(started.intent, 106, null);
        assertEquals(106, checkShadow.getResultCode());
        assertEquals(1, login("13800000003", "store888").getResultCode());
    }

    @Test
    public void wrongCodeShowsTheServersMessage() throws Exception {
        VerificationCodeActivity check = openCodeCheck("8800002", "card4321");
        String right = Login2Routes.codeFor("hqm", "13800000004");
        ((EditText) check.findViewById(R.id.verification_edit_parent)).setText(right.startsWith("1") ? "000000" : "111111");
        // openCodeCheck reset the toasts, so the first toast seen here is the server's rejection
        // shown by the code screen.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("验证码错误，请重新输入", text(ShadowToast.getLatestToast().getView(), R.id.common_toast_msg));
        assertEquals(null, shadowOf(check).peekNextStartedActivityForResult());
    }

    @Test
    public void bindingARegisteredPhoneAfterWechatLogsIn() throws Exception {
        final LoginBindPhoneActivity bind = Robolectric.buildActivity(LoginBindPhoneActivity.class).setup().get();
        settle();
        ((EditText) bind.findViewById(R.id.et_gome_user_phone_phone_num)).setText("13800000002");
        bind.findViewById(R.id.tv_gome_user_phone_get_phone_code).performClick();
        // Blocks until the stub holds a bind code for this number, which shows the send request
        // reached the server.
        waitFor(() -> Login2Routes.codeFor("bind", "13800000002") != null);
        // A number that already has an account, the one used in the reset test, binds with just
        // the code and closes with result 1.
        assertEquals(1, completeBind(bind, "13800000002").getResultCode());
    }

    @Test
    public void bindingANewPhoneAfterWechatAsksForItsPasswordAndBinds() throws Exception {
        final LoginBindPhoneActivity bind = Robolectric.buildActivity(LoginBindPhoneActivity.class).setup().get();
        settle();
        final EditText password = (EditText) bind.findViewById(R.id.et_relevance_phone_password);
        // The password field stays hidden until the code request for this unregistered number
        // comes back; its showing, together with the recommend text, is what the wait detects.
        assertFalse(password.isShown());
        ((EditText) bind.findViewById(R.id.et_gome_user_phone_phone_num)).setText("13900000012");
        bind.findViewById(R.id.tv_gome_user_phone_get_phone_code).performClick();
        waitFor(password::isShown);
        assertTrue(bind.findViewById(R.id.tv_relevance_phone_recommend).isShown());
        password.setText("bind8888");
        assertEquals(1, completeBind(bind, "13900000012").getResultCode());
        // The password typed during binding becomes the new account's, as this login proves.
        assertEquals(1, login("13900000012", "bind8888").getResultCode());
    }

    /** Enters the code the server sent, agrees and submits; the screen closes with its result. */
    private static ShadowActivity completeBind(LoginBindPhoneActivity bind, String mobile) throws Exception {
        ((EditText) bind.findViewById(R.id.et_gome_user_phone_phone_code)).setText(Login2Routes.codeFor("bind", mobile));
        ((CheckBox) bind.findViewById(R.id.new_register_agree_check)).setChecked(true);
        bind.findViewById(R.id.btn_gome_user_phone_complete).performClick();
        waitFor(bind::isFinishing);
        return shadowOf(bind);
    }

    @Test
    public void quickAccountTagOpensItsPageOnTheLoginWapScreen() throws Exception {
        StoreMemberLoginActivity login = Robolectric.buildActivity(StoreMemberLoginActivity.class).setup().get();
        final ViewGroup tags = (ViewGroup) login.findViewById(R.id.login_agree_text);
        // The tags are filled in asynchronously, so the wait needs at least one child before the
        // first is clicked.
        waitFor(() -> tags.getChildCount() > 0);
        tags.getChildAt(0).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginWapActivity.class.getName(), started.getComponent().getClassName());

        LoginWapActivity page = Robolectric.buildActivity(LoginWapActivity.class, started).setup().get();
        // The page loads the URL passed under activityHtmlUrl, and createUserAgent() gives
        // LoginManager's web-view user agent.
        assertEquals(started.getStringExtra("activityHtmlUrl"),
                shadowOf((WebView) page.findViewById(R.id.swv)).getLastLoadedUrl());
        assertEquals(LoginManager.getLoginManager().getWebViewUa(), page.createUserAgent());
    }

    /** Store-card login answers with a phone check: the code screen opens for request 106. */
    private static VerificationCodeActivity openCodeCheck(String card, String password) throws Exception {
        final StoreMemberLoginActivity login = Robolectric.buildActivity(StoreMemberLoginActivity.class).setup().get();
        settle();
        EditText name = (EditText) login.findViewById(R.id.login_username_edit);
        name.requestFocus();
        name.setText(card);
        type((PasswordEditText) login.findViewById(R.id.login_password_edit), password);
        // The next button stays disabled while the agree box is unchecked, even with both fields
        // filled.
        assertFalse(login.findViewById(R.id.next_button).isEnabled());
        ((CheckBox) login.findViewById(R.id.login_agree_check)).setChecked(true);
        login.findViewById(R.id.next_button).performClick();
        final ShadowActivity shadow = shadowOf(login);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        // Request 106 marks the code check; toasts are reset so callers only see what the code
        // screen shows.
        assertEquals(106, started.requestCode);
        ShadowToast.reset();
        return Robolectric.buildActivity(VerificationCodeActivity.class, started.intent).setup().get();
    }

    /** Signs in on the login screen's password page; the activity's result code tells the outcome. */
    private static ShadowActivity login(String account, String password) throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        settle();
        ((EditText) activity.findViewById(R.id.login_account_edit)).setText(account);
        type((PasswordEditText) activity.findViewById(R.id.login_password_edit), password);
        // Cleared so an older toast cannot end the wait at once; the wait ends on either a finish,
        // accepted, or a toast, refused.
        ShadowToast.reset();
        activity.findViewById(R.id.login_submit).performClick();
        waitFor(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null);
        return shadowOf(activity);
    }

    /**
     * Looks up the view in the activity's decor view and reads it as a TextView, so the id must
     * name a text view.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Ten rounds of idling the main looper with 20 ms pauses, about 200 ms, give background
     * replies time to post their callbacks.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * Polls up to 1000 times with 20 ms pauses, roughly 20 seconds, then asserts the condition, so
     * a timeout fails the test instead of hanging.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    /** Types on the safe keyboard: touching the field opens it; digits are on the second page. */
    private static void type(PasswordEditText field, String text) {
        long t = SystemClock.uptimeMillis();
        // A bare ACTION_UP touch at the current time opens the keyboard, which is then picked up
        // as the latest dialog.
        field.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        Dialog keyboard = ShadowDialog.getLatestDialog();
        // The page-switch key is found by resource name through getIdentifier, resolved in the
        // field's own package.
        Button pageSwitch = (Button) keyboard.findViewById(field.getResources().getIdentifier(
                "bangclepay_keyboard_button_letter_num_shift", "id", field.getContext().getPackageName()));
        for (char c : text.toCharArray()) {
            Button key = find(keyboard.getWindow().getDecorView(), String.valueOf(c));
            // find() skips hidden buttons, so a missing key means it sits on the other page: one
            // switch, then one more search; if that also fails, key stays null and the click
            // throws.
            if (key == null) {
                pageSwitch.performClick();
                key = find(keyboard.getWindow().getDecorView(), String.valueOf(c));
            }
            key.performClick();
        }
        keyboard.dismiss();
        // Comparing getString() with the typed text checks that every key press landed.
        assertEquals(text, field.getString());
    }

    /**
     * Depth-first search for the first shown Button whose label equals text; returns null when
     * none matches.
     */
    private static Button find(View v, String text) {
        if (v instanceof Button && v.isShown() && text.contentEquals(((Button) v).getText())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = find(((ViewGroup) v).getChildAt(i), String.valueOf(text));
                if (b != null) return b;
            }
        }
        return null;
    }
}
