/*
 * A phone-binding screen in which the user enters a phone number, requests an SMS code, and
 * submits the code (plus a password and optional referral code when the server asks for them)
 * through SetPasswordTask. Three text watchers share one rule: the complete button is enabled only
 * when the phone field holds 11 characters, the code field holds 6, and, while the password row is
 * visible, the password is non-empty. A code request starts a 60-second countdown driven by a
 * shared Timer, during which the get-code view stays disabled. The result of BindPhoneCodeTask
 * decides whether the password and referral rows appear. Quick-account tags are loaded once in
 * onCreate, and a tag click opens the matching entry through QuickAccountHelper.
 */
package com.cyroza.ecmall.business.login.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyroza.ecmall.business.login.adapter.QuickAccountTagAdapter;
import com.cyroza.ecmall.business.login.bean.BindPhoneCode;
import com.cyroza.ecmall.business.login.bean.MyGomeQuickAccountAllBean;
import com.cyroza.ecmall.business.login.bean.MyGomeQuickAccountBean;
import com.cyroza.ecmall.business.login.task.BindPhoneCodeTask;
import com.cyroza.ecmall.business.login.task.QuickAccountListTask;
import com.cyroza.ecmall.business.login.task.SetPasswordTask;
import com.cyroza.ecmall.business.login.util.QuickAccountHelper;
import com.cyroza.ecmall.core.task.response.BaseResponse;
import com.cyroza.ecmall.core.ui.activity.BaseCommonActivity;
import com.cyroza.ecmall.core.widget.flowLayout.FlowLayout;
import com.cyroza.ecmall.core.widget.flowLayout.TagFlowLayout;
import com.cyroza.ecmall.core.widget.titleBar.template.TitleLeftTemplateBack;
import com.cyroza.ecmall.core.widget.titleBar.template.TitleMiddleTemplate;
import com.cyroza.ecmall.login.R;
import com.cyroza.mobile.frame.view.ToastUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginBindPhoneActivity extends BaseCommonActivity implements View.OnClickListener {
    // 快捷入口所需字段
    private String registerType = "register";
    /**
     * Stays null until QuickAccountListTask delivers a non-null bean; tag clicks index into it by
     * position, so it must be the same list given to the adapter.
     */
    private List<MyGomeQuickAccountBean> quickAccountList;
    private QuickAccountTagAdapter quickAccountAdapter;

    // 输入页面控件
    private EditText phoneNumEdit;
    private EditText phoneCodeEdit;
    private Button completeButton;
    private TagFlowLayout agreeTagLayout;
    private CheckBox agreeCheck;
    private TextView getCodeText;

    // 密码相关控件
    private EditText passwordEdit;
    private LinearLayout passwordLayout;
    private CheckBox hidePasswordCheck;

    /**
     * Built once in initViews with colour and underline spans, then set as the agree checkbox
     * text.
     */
    private SpannableString agreementText = null;

    // 推荐码相关控件
    private EditText recommendCodeEdit;
    private LinearLayout recommendToggleLayout;
    private LinearLayout recommendCodeLayout;
    private TextView recommendText;
    private ImageView recommendFlagImage;

    //正则匹配
    private Pattern phonePattern = Pattern.compile("1[0-9]{10}");
    /**
     * Anchored six-digit match used by submitBind; the watchers only check length, so this is
     * where non-digit codes are rejected.
     */
    private Pattern codePattern = Pattern.compile("^\\d{6}$");

    // 倒计时相关字段，单位:秒
    private int countdownSeconds = 0;
    /**
     * One Timer is shared by every countdown; each task runs on the timer thread and posts its UI
     * work back with runOnUiThread.
     */
    private Timer countdownTimer = new Timer();
    /**
     * Read by the phone watcher so that editing the number during a countdown cannot re-enable the
     * get-code view.
     */
    private boolean isCountingDown = false;

    /**
     * Order matters: the layout must be set before views are looked up, and views must exist
     * before listeners are bound or the quick-account load can touch agreeTagLayout.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_bind_phone);
        initTitleBar2();
        initViews();
        bindListeners();
        // Runs asynchronously; quickAccountList stays null until it returns, and tag clicks are
        // ignored until then.
        loadQuickAccounts();
    }

    /**
     * Caches every view once and sets the starting state: get-code disabled, and the password,
     * referral toggle and referral input rows hidden.
     */
    private void initViews() {
        // 找控件，避免多次重复找
        phoneNumEdit = (EditText) findViewById(R.id.et_gome_user_phone_phone_num);
        phoneCodeEdit = (EditText) findViewById(R.id.et_gome_user_phone_phone_code);
        recommendCodeEdit = (EditText) findViewById(R.id.et_relevance_phone_recommend_code);
        passwordEdit = (EditText) findViewById(R.id.et_relevance_phone_password);
        passwordLayout = (LinearLayout) findViewById(R.id.ll_relevance_phone_password);
        recommendToggleLayout = (LinearLayout) findViewById(R.id.ll_relevance_phone_whether_show_recommend);
        recommendCodeLayout = (LinearLayout) findViewById(R.id.ll_relevance_phone_recommend_code);
        recommendText = (TextView) findViewById(R.id.tv_relevance_phone_recommend);
        completeButton = (Button) findViewById(R.id.btn_gome_user_phone_complete);
        getCodeText = (TextView) findViewById(R.id.tv_gome_user_phone_get_phone_code);
        hidePasswordCheck = (CheckBox) findViewById(R.id.cb_relevance_phone_hide_password);
        recommendFlagImage = (ImageView) findViewById(R.id.iv_relevance_phone_whether_show_recommend_flag);
        agreeCheck = (CheckBox) findViewById(R.id.new_register_agree_check);
        agreeTagLayout = (TagFlowLayout) findViewById(R.id.new_register_agree_text);

        // 添加协议点击区域样式
        agreementText = new SpannableString(getResources().getString(R.string.login_upgrage_login_account_agree));
        // Colours and underlines characters 12 up to but not including 28 of the agreement string;
        // these fixed offsets must be kept in step with the string resource.
        agreementText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_gray_front)),
                12, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setSpan(new UnderlineSpan(), 12, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreeCheck.setText(agreementText);

        // Only the phone watcher (at 11 characters) or the end of a countdown enables this view
        // again.
        getCodeText.setEnabled(false);
        passwordLayout.setVisibility(View.GONE);
        recommendToggleLayout.setVisibility(View.GONE);
        recommendCodeLayout.setVisibility(View.GONE);
    }

    /**
     * The title-bar back button goes through finishWithCancel, the same exit as the hardware back
     * key.
     */
    private void initTitleBar2() {
        addTitleLeft(new TitleLeftTemplateBack(this, new TitleLeftTemplateBack.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithCancel();
            }
        }));

        addTitleMiddle(new TitleMiddleTemplate(this, "绑定手机号"));
    }

    // 给页面排布好的控件绑定监听器
    private void bindListeners() {
        // 按钮点击事件
        getCodeText.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        recommendToggleLayout.setOnClickListener(this);
        hidePasswordCheck.setOnClickListener(this);

        // 手机号码输入框改变事件，有没有输入合法数据对两个按钮的可用性有影响
        phoneNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Recomputes both buttons from scratch on every edit. For example, with 11 characters,
            // no countdown, the password row hidden and the code field holding "123456", both
            // get-code and complete become enabled.
            @Override
            public void afterTextChanged(Editable s) {
                // 手机号长度为11位时，发送按钮在非倒计时期间可用，完成按钮在条件满足的情况下（密码+验证码）可用；否则两个按钮都禁用
                if (s.toString().length() == 11) {
                    // During a countdown the view stays disabled even when the number becomes
                    // valid; startCountdown re-enables it when the count ends.
                    if (isCountingDown) {
                        getCodeText.setEnabled(false);
                    } else {
                        getCodeText.setEnabled(true);
                    }

                    // The password is required only while its row is visible, which happens only
                    // after BindPhoneCodeTask fails with code "400".
                    int visibility = passwordLayout.getVisibility();
                    String  vaildPhone = phoneCodeEdit.getText().toString().trim();

                    if (visibility == View.VISIBLE) {
                        String password = passwordEdit.getText().toString().trim();
                        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(vaildPhone) && vaildPhone.length() == 6) {
                            completeButton.setEnabled(true);
                        } else {
                            completeButton.setEnabled(false);
                        }
                    } else {
                        if (!TextUtils.isEmpty(vaildPhone) && vaildPhone.length() == 6) {
                            completeButton.setEnabled(true);
                        } else {
                            completeButton.setEnabled(false);
                        }
                    }
                } else {
                    // Any length other than 11, including empty, disables both buttons regardless
                    // of the other fields.
                    getCodeText.setEnabled(false);
                    completeButton.setEnabled(false);
                }
            }
        });

        // 验证码输入框改变事件，影响完成按钮的可用性
        phoneCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Mirrors the phone watcher's completeness rule from the code field's side; it checks
            // length only, and digit format is left to submitBind.
            @Override
            public void afterTextChanged(Editable s) {
                // 验证码长度为6位时，在条件满足的情况下（手机号+密码）完成按钮可用，否则禁用完成按钮
                String vaildPhone = phoneNumEdit.getText().toString().trim();
                if (s.toString().length() == 6) {
                    int visibility = passwordLayout.getVisibility();
                    if (visibility == View.VISIBLE) {
                        String password = passwordEdit.getText().toString().trim();
                        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(vaildPhone) && vaildPhone.length() == 11) {
                            completeButton.setEnabled(true);
                        } else {
                            completeButton.setEnabled(false);
                        }
                    } else {
                        if (!TextUtils.isEmpty(vaildPhone) && vaildPhone.length() == 11) {
                            completeButton.setEnabled(true);
                        } else {
                            completeButton.setEnabled(false);
                        }
                    }
                } else {
                    completeButton.setEnabled(false);
                }

            }
        });

        // Acts only while the password row is visible; while it is hidden, the other two watchers
        // already decide the complete button, so edits here change nothing.
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int visibility = passwordLayout.getVisibility();
                if (visibility == View.VISIBLE) {
                    String phone = phoneNumEdit.getText().toString().trim();
                    String vaildPhone = phoneCodeEdit.getText().toString().trim();
                    String password = passwordEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(password) &&!TextUtils.isEmpty(vaildPhone) && vaildPhone.length() == 6 &&
                            !TextUtils.isEmpty(phone)&&phone.length() == 11) {
                        completeButton.setEnabled(true);
                    } else {
                        completeButton.setEnabled(false);
                    }
                }
            }
        });

        // 切换密码明文/密文显示
        hidePasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        // 处理快捷入口(tag_flow_layout)
        agreeTagLayout.setMaxSelectCount(1);
        // Only one tag may be selected at a time; the layout holds quick-account tags, not
        // agreement text.
        agreeTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // A click that arrives before the list has loaded, or when the list is empty, does
                // nothing.
                if (quickAccountList != null && quickAccountList.size() > 0) {
                    MyGomeQuickAccountBean quickAccount = quickAccountList.get(position);
                    QuickAccountHelper.openQuickAccountPage(LoginBindPhoneActivity.this, quickAccount);
                }
                // Returning true consumes the click whether or not a page was opened.
                return true;
            }
        });
    }

    /**
     * Handles only the get-code, complete and referral-toggle ids; the password checkbox is also
     * registered here but matches no branch, so its checked listener does the work.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_gome_user_phone_get_phone_code) {
            requestVerifyCode();
        } else if (id == R.id.btn_gome_user_phone_complete) {
            submitBind();
        } else if (id == R.id.ll_relevance_phone_whether_show_recommend) {
            toggleRecommendCode();
        }
    }

    // 请求验证码
    private void requestVerifyCode() {
        // The watcher only checks for 11 characters, so the full pattern (a 1 followed by ten
        // digits) is rechecked here before any request is made.
        String phone = phoneNumEdit.getText().toString().trim();
        Matcher phoneMatcher = phonePattern.matcher(phone);
        if (phoneMatcher.matches()) {
            fetchPhoneCode(phone);
        } else {
            ToastUtils.showToast(this, "请输入正确的手机号");
        }
    }

    // 提交时，检测是否有填写错误
    private void submitBind() {
        // Checks run in a fixed order and stop at the first failure, so the user sees one toast at
        // a time: code present, code format, password present, password format, then agreement.
        int visibility = passwordLayout.getVisibility();
        String vaildPhone = phoneCodeEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // Only an empty field is caught here; a field of spaces passes this check and then fails
        // the format check on the trimmed value.
        if (TextUtils.isEmpty(vaildPhone)) {
            ToastUtils.showToast(this,  "请填写验证码");
            return;
        }
        if (!codePattern.matcher(vaildPhone.trim()).matches()) {
            ToastUtils.showToast(this,  "请填写正确格式的验证码");
            return;
        }
        // Password rules apply only while its row is visible; otherwise any text left in the field
        // is still sent but not checked.
        if (visibility == View.VISIBLE && TextUtils.isEmpty(password)) {
            ToastUtils.showToast(this,  "请填写密码");
            return;
        }
        if (visibility == View.VISIBLE && !isValidPassword(password.trim())) {
            ToastUtils.showToast(this,  "请填写正确格式的密码");
            return;
        }
        if (!agreeCheck.isChecked()) {
            ToastUtils.showToast(this,  "请同意相关协议");
            return;
        }
        // Sends the raw text of each field, not the trimmed values checked above, and sends the
        // referral field even when its row is hidden.
        bindPhone(phoneNumEdit.getText().toString(), phoneCodeEdit.getText().toString(), passwordEdit.getText().toString(),
                recommendCodeEdit.getText().toString());
    }

    // 点击推荐码按钮所做的翻转动作
    private void toggleRecommendCode() {
        // Flips the referral input row and swaps the arrow icon so that the icon always matches
        // the row's state.
        if (recommendCodeLayout.getVisibility() == View.VISIBLE) {
            recommendCodeLayout.setVisibility(View.GONE);
            recommendFlagImage.setImageResource(R.drawable.login_register_recommend_hide);
        } else {
            recommendFlagImage.setImageResource(R.drawable.login_register_recommend_show);
            recommendCodeLayout.setVisibility(View.VISIBLE);
        }
    }

    // 调取设置密码的任务，即绑定手机
    private void bindPhone(String phone, String vaildPhone, String password, String referrerMobile) {
        // The anonymous subclass routes onPost through handleBindResult so the result can be cast
        // to BaseResponse before it is used.
        new SetPasswordTask(this, true, phone, vaildPhone, password, referrerMobile) {
            @Override
            public void onPost(boolean isSuccess, BaseResponse result, String promptMsg) {
                handleBindResult(isSuccess, (BaseResponse) result, promptMsg);
            }

            public void handleBindResult(boolean isSuccess, BaseResponse response, String promptMsg) {
                // Lets the base task run its own handling before the activity reacts.
                super.onPost(isSuccess, response, promptMsg);
                // On success the activity closes with result 1 through finishWithSuccess; the
                // toast is still shown using the finishing activity as its context.
                if (isSuccess) {
                    finishWithSuccess();
                    ToastUtils.showToast(LoginBindPhoneActivity.this, "绑定成功");
                } else {
                    // Prefers the server's failReason and falls back to a generic message when the
                    // response is null or the reason is empty.
                    if (response != null && !TextUtils.isEmpty(response.failReason)) {
                        ToastUtils.showToast(LoginBindPhoneActivity.this, response.failReason);
                    } else {
                        ToastUtils.showToast(LoginBindPhoneActivity.this, "绑定失败请重新绑定");
                    }
                }
            }
        }.exec();
    }

    // 获取手机验证码
    private void fetchPhoneCode(String phone) {
        // Handles three outcomes: success only starts the countdown and leaves the rows as they
        // were; failCode "400" starts it and also shows the password and referral rows; any other
        // failure hides all three rows and shows a toast.
        new BindPhoneCodeTask(this, true, phone) {
            @Override
            public void onPost(boolean isSuccess, BindPhoneCode o, String promptMsg) {
                handleFetchCodeResult(isSuccess, (BindPhoneCode) o, promptMsg);
            }

            public void handleFetchCodeResult(boolean isSuccess, BindPhoneCode o, String promptMsg) {
                super.onPost(isSuccess, o, promptMsg);
                if (isSuccess) {
                    startCountdown();
                } else {
                    // The comparison is made on the literal first, so a null failCode simply falls
                    // through to the generic failure branch.
                    if (o != null && "400".equalsIgnoreCase(o.failCode)) {
                        // 返回400时同样开始倒计时，并显示密码和推荐码入口
                        startCountdown();
                        passwordLayout.setVisibility(View.VISIBLE);
                        recommendToggleLayout.setVisibility(View.VISIBLE);
                    } else {
                        // Hiding the password row here also removes the password requirement from
                        // the watchers and from submitBind.
                        passwordLayout.setVisibility(View.GONE);
                        recommendToggleLayout.setVisibility(View.GONE);
                        recommendCodeLayout.setVisibility(View.GONE);

                        if (o != null && !TextUtils.isEmpty(o.failReason)) {
                            ToastUtils.showToast(LoginBindPhoneActivity.this, o.failReason);
                        } else {
                            ToastUtils.showToast(LoginBindPhoneActivity.this, "获取验证码失败，请稍后重试！");
                        }
                    }
                }
            }
        }.exec();
    }


    // 加载不同的（合法的）快捷入口，即tag数组
    private void loadQuickAccounts() {
        // Uses registerType as the request type; the UI only changes after the result arrives.
        new QuickAccountListTask(this, false, registerType) {
            @Override
            public void onQuickAccountLoaded(MyGomeQuickAccountAllBean allBean) {
                super.onQuickAccountLoaded(allBean);
                // A null bean is the only case that shows a load-failure toast; a bean with a null
                // or empty list silently leaves the tag layout without an adapter.
                if (allBean != null) {
                    quickAccountList = allBean.contentList;
                    if (quickAccountList != null && quickAccountList.size() > 0) {
                        quickAccountAdapter = new QuickAccountTagAdapter(LoginBindPhoneActivity.this,
                                agreeTagLayout, quickAccountList);
                        agreeTagLayout.setAdapter(quickAccountAdapter);
                    }
                } else {
                    // 显示数据获取失败
                    ToastUtils.showToast(LoginBindPhoneActivity.this, R.string.data_load_fail_exception);
                }
            }
        }.exec();
    }

    // 密码是否有效
    public boolean isValidPassword(String password) {
        // Accepts 6 to 20 letters, digits or underscores. For example, "abc_12" passes and "abc12"
        // fails because it has only five characters; the pattern is compiled again on each call.
        Pattern passwordPattern = Pattern.compile("^[a-zA-Z0-9_]{6,20}$");
        return passwordPattern.matcher(password).matches();
    }


    // 获取验证码后开始倒计时，使其在倒计时期间不可点击
    private void startCountdown() {
        // Setting the flag first keeps the phone watcher from re-enabling the view while the task
        // is being scheduled.
        isCountingDown = true;
        getCodeText.setEnabled(false);
        // Each tick hops to the UI thread because the views may only be touched there.
        final TimerTask countdownTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Trace from 60: the first tick runs at once and shows "60秒", and each
                        // later tick shows one less, down to "1秒". About 60 seconds later the
                        // value reaches 0, so the label resets, the view is re-enabled, and the
                        // task stops.
                        if (countdownSeconds <= 0) {
                            getCodeText.setText("获取验证码");
                            getCodeText.setEnabled(true);
                            isCountingDown = false;
                            // Inside the Runnable this resolves to the enclosing TimerTask's
                            // cancel, which stops further ticks of this task only; the shared
                            // Timer keeps running.
                            cancel();
                        } else {
                            getCodeText.setText(countdownSeconds + "秒");
                        }
                        // Runs on every tick, including the last one, so the field ends at -1
                        // until the next countdown sets it again.
                        countdownSeconds--;
                    }
                });
            }
        };
        // Set before scheduling so that the first tick, which has no delay, already sees 60.
        countdownSeconds = 60;
        // No delay and a period of 1000 ms, so the label changes once per second.
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through finishWithCancel so the caller gets the same result code as from the
        // title-bar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithCancel();
            // Returning true consumes the key so the default back handling does not run as well.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes with result code 404, the code used for both back paths.
     */
    public void finishWithCancel() {
        setResult(404);
        finish();
    }

    /**
     * Closes with result code 1, used only after a successful bind.
     */
    public void finishWithSuccess() {
        setResult(1);
        finish();
    }

    @Override
    protected void onDestroy() {
        countdownTimer.cancel();
        super.onDestroy();
    }
}
