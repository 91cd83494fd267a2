/*
 * Shows the user's invitation details (description, invite code, progress count and QR image)
 * loaded through InviteInfoPresenter. It lets the user copy the share text or open
 * InvitationCodeActivity to enter a friend's code. initData shows a loading overlay and starts the
 * request, and showData fills the views and hides the overlay. Every failure path goes to fail,
 * which keeps the overlay but swaps the spinner for a reload button that calls initData again.
 * Coming back from the code screen with RESULT_OK also calls initData, so the bottom link shows
 * the new invited state.
 */
package com.cyroza.mx.MMBoard.task.renwu.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyroza.mobile.frame.view.ToastUtils;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.base.BaseActivity;
import com.cyroza.mx.MMBoard.common.util.Utils;
import com.cyroza.mx.MMBoard.manger.net.MvpView;
import com.cyroza.mx.MMBoard.task.renwu.presenter.InviteInfoPresenter;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class InvitationTaskActivity extends BaseActivity implements MvpView, View.OnClickListener {
    private String desc;
    private String inviteCode;
    private String inviteText;
    private String inviteUrl;
    private String qrCode;
    private int invitedCnt;
    private int maxInviteCnt;
    /**
     * Parsed from the response's integer isInvited flag and true only when it equals 1; it decides
     * whether the bottom link can still open the code screen.
     */
    private boolean isInvited;
    private TextView btn_copy;
    private TextView tv_bottom;
    private TextView tv_code;
    private TextView tv_desc;
    private TextView tv_cnt;
    private ImageView image;
    private View line;
    private View view_loading;
    /**
     * Request code for InvitationCodeActivity; onActivityResult reloads only for this code
     * together with RESULT_OK.
     */
    public static final int CODE = 1000;
    private Button btn_reload;
    private TextView tv_toast;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_task_invitation);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_bottom = (TextView) findViewById(R.id.tv_bottom);
        line = findViewById(R.id.line);
        view_loading = findViewById(R.id.view_loading);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_code = (TextView) findViewById(R.id.tv_code);
        btn_copy = (TextView) findViewById(R.id.btn_copy);
        tv_cnt = (TextView) findViewById(R.id.tv_cnt);
        image = (ImageView) findViewById(R.id.image);
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.task_info));
        tv_bottom.setOnClickListener(this);
        btn_copy.setOnClickListener(this);
        btn_reload = findViewById(R.id.btn_reload);
        tv_toast = findViewById(R.id.tv_toast);
        progressBar = findViewById(R.id.loading_prgbar);

        findViewById(R.id.iv_back).setOnClickListener(this);
        btn_reload.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Puts the overlay back into its loading state and hides the reload button and message
        // left by an earlier fail. Repeated calls from reload or onActivityResult therefore always
        // start from the same view state.
        view_loading.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        btn_reload.setVisibility(View.GONE);
        tv_toast.setVisibility(View.GONE);

        // A fresh presenter is made for each load, and its reply comes back through showData or
        // the two failure callbacks.
        new InviteInfoPresenter(this, this).getData();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showData(JSONObject data) {
        if (data != null) {
            view_loading.setVisibility(View.GONE);

            // optString and optInt return an empty string or 0 for absent keys, so a sparse
            // response still renders, with blanks and zero counts, and does not throw.
            desc = data.optString("desc");
            inviteCode = data.optString("inviteCode");
            inviteUrl = data.optString("inviteUrl");
            qrCode = data.optString("qrCode");
            invitedCnt = data.optInt("invitedCnt");
            maxInviteCnt = data.optInt("maxInviteCnt");
            isInvited = data.optInt("isInvited") == 1 ? true : false;
            inviteText = data.optString("inviteText");

            tv_desc.setText(desc);
            tv_code.setText(inviteCode);
            StringBuffer stringBuffer = new StringBuffer();
            // The progress text joins a fixed prefix with invitedCnt and maxInviteCnt; for
            // example, 2 and 5 give the prefix followed by "2/5".
            stringBuffer.append("已完成").append(invitedCnt).append("/").append(maxInviteCnt);
            tv_cnt.setText(stringBuffer.toString());
            // The QR image is loaded only for a non-empty URL; otherwise the image view keeps what
            // it already shows.
            if (Utils.notEmpty(qrCode)) {
                Glide.with(this).load(qrCode).into(image);
            }
            if (isInvited) {
                // Once the user is invited, the bottom text becomes a small gray notice that
                // cannot be clicked, so the code screen can no longer be opened from here.
                tv_bottom.setClickable(false);
                tv_bottom.setText("好友验证码验证成功一人只能验证一次");
                tv_bottom.setTextColor(getResources().getColor(R.color.gray_99));
                tv_bottom.setTextSize(12);
            } else {
                String text = getResources().getString(R.string.task_invitation_yzm);
                SpannableString content = new SpannableString(text);
                // Underlines the whole string, then sets clickable and visible explicitly so the
                // link works whatever state an earlier response left it in.
                content.setSpan(new UnderlineSpan(), 0, text.length(), 0);
                tv_bottom.setText(content);
                tv_bottom.setClickable(true);
                tv_bottom.setVisibility(View.VISIBLE);
            }
        } else {
            // A null body is handled the same way as a failed request.
            fail();
        }
    }

    @Override
    public void showFailureMessage(String message) {
        fail();
    }

    @Override
    public void showErrorMessage() {
        fail();
    }

    /**
     * Keeps the overlay covering the content, but replaces the progress bar with the reload button
     * and its message.
     */
    void fail() {
        view_loading.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        btn_reload.setVisibility(View.VISIBLE);
        tv_toast.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_reload:
                initData();
                break;
            case R.id.btn_copy:
                //友盟
                MobclickAgent.onEvent(this, "copy-inviteCode_click");

                // Copies inviteText, the share message from the response, not the bare code shown
                // in tv_code.
                ClipboardManager cm = (ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", inviteText);
                cm.setPrimaryClip(mClipData);
                ToastUtils.showToast(this, "文案成功复制到本地");
                break;
            case R.id.tv_bottom:
                //友盟
                MobclickAgent.onEvent(this, "verify-inviteCode_click");
                Intent intent = new Intent(this, InvitationCodeActivity.class);
                // Started for a result so onActivityResult can refresh the data after a successful
                // code entry.
                startActivityForResult(intent, CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, such as a cancel or an unsuccessful entry, leaves the current data in
        // place.
        if (requestCode == CODE && resultCode == RESULT_OK) {
            initData();
        }
    }
}
