/*
 * Dialog-style activity that explains why the user should log in and starts the login flow when
 * the positive button is pressed. onCreate picks the message from the login status in
 * MainApplication's loginBean and from the "jump_from" and "type" extras. The negative button just
 * closes it. The login library's cookie callback stores the SCN value, and onActivityResult saves
 * the login result to loginBean. When opened with jump_from 555, it also returns the user id to
 * the caller.
 */
package com.cyroza.mx.MMBoard.task.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyroza.mobile.login.LoginManager;
import com.cyroza.mobile.login.LoginResult;
import com.cyroza.mobile.login.LoginUtil;
import com.cyroza.mx.MMBoard.MainApplication;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.util.LoginUtils;

import java.util.Map;

import org.json.JSONObject;

public class LoginMainActivity extends Activity implements View.OnClickListener, LoginManager.LoginListener {
    private TextView txt_msg ;
    /**
     * Holds the "jump_from" extra, 0 when absent; it picks the status-3 message and decides
     * whether onActivityResult returns the user id.
     */
    private int from;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_login_main);
        txt_msg = ((TextView) findViewById(R.id.txt_msg));

        Intent intent =  getIntent();
        from = intent.getIntExtra("jump_from",0);
        String msg ;
        // loginBean is used without a null check, so it must be set before this activity starts.
        int loginStatus =MainApplication.getInstance().loginBean.getLoginStatus();

        if(loginStatus == 3){
            // message depends on the screen that opened this dialog
            switch (from){
                case 66:
                    msg =  getResources().getString(R.string.login_main_video_loginout);
                    break;
                case 67:
                    msg =  getResources().getString(R.string.login_main_wenjuan_loginout);
                    break;
                case 68:
                    msg =  getResources().getString(R.string.login_main_share_loginout);
                    break;
                default:
                    msg =  getResources().getString(R.string.login_main_loginout);
                    break;
            }
        }else if(loginStatus == 1 && intent.getIntExtra("type",0) == 222){
            msg = getResources().getString(R.string.login_main_share_loginout);
        }else {
            // In every other case the text is built from the account result; optString returns ""
            // for a missing "resultY", so the amount would appear empty, while a value of "12.5"
            // gives "...共计12.5元...".
            JSONObject jsonObject = MainApplication.getInstance().loginBean.getAccountResult();
            if(jsonObject != null){
                String earnCount =   jsonObject.optString("resultY");
                msg = "您已获得3次返利喽，共计"+ earnCount+"元，想获得更多返利就赶快登录吧";
            }
            else {
                msg = "您已获得3次返利喽，想获得更多返利就赶快登录吧";
            }
        }
        txt_msg.setText(msg);

        findViewById(R.id.btn_neg).setOnClickListener(this);
        findViewById(R.id.btn_pos).setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_neg:
                finish();
                break;
            case R.id.btn_pos:
                login();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0,0 removes the closing transition for every finish, including the one after
        // login.
        overridePendingTransition(0,0);
    }

    void login(){
        LoginManager.setDebug(false);
        // This activity is registered as the listener so its updateCookie is called, and login is
        // started from it so onActivityResult can read the outcome through LoginUtil.
        LoginManager loginManager = LoginUtils.initMMBoardLogin(LoginMainActivity.this, "",this);
        loginManager.login(LoginMainActivity.this);
    }

    @Override
    public void updateResponse(LoginResult loginResult) {

    }

    @Override
    public void updateHeader(String savedCookie) {
    }

    @Override
    public void updateCookie(Map<String, String> cookieMap) {
        // Map.get returns null when no SCN cookie is present, and that null is stored as is.
        MainApplication.getInstance().loginBean.setSCN(cookieMap.get("SCN"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LoginResult loginResult = LoginUtil.getLoginResult(requestCode, resultCode, data);
        if (loginResult != null) {
            // The result code 555 and the user id are set before finish so the opening screen
            // receives them.
            if(from == 555){
                Intent userIntent = new Intent();
                userIntent.putExtra("userid", loginResult.userId);
                this.setResult(555, userIntent);
            }
            //登录成功
            MainApplication.getInstance().loginBean.setLoginResult(this, loginResult);
        }
        // The dialog closes after any activity result, whether or not a login result was obtained.
        finish();
    }

}
