/*
 * Store-member login screen: it collects a card username, a password from a safe-keyboard field
 * and an optional four-character captcha, then runs MemberLoginTask and, on success,
 * UserProfileTask before closing. Every edit to the three inputs is funnelled into onInputChanged,
 * which may reveal the captcha, marks a field's first keystroke with a red line and recomputes
 * whether the login button is enabled. A failed login branches on the returned bean: a captcha
 * demand, a fail code that opens code verification under request code 106, or a fail reason shown
 * as a dialog or toast. Quick-account tags load asynchronously and open their own pages, and
 * onActivityResult closes this screen when a child reports completion.
 */
package com.cyroza.ecmall.business.login.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.misarel.safekeyboard.PasswordEditText;
import com.cyroza.ecmall.business.login.LoginActivity;
import com.cyroza.ecmall.business.login.adapter.QuickAccountTagAdapter;
import com.cyroza.ecmall.business.login.task.MemberLoginTask;
import com.cyroza.ecmall.business.login.task.QuickAccountListTask;
import com.cyroza.ecmall.business.login.task.UserProfileTask;
import com.cyroza.ecmall.business.login.bean.MemberLogin;
import com.cyroza.ecmall.business.login.bean.MyGomeQuickAccountAllBean;
import com.cyroza.ecmall.business.login.bean.MyGomeQuickAccountBean;
import com.cyroza.ecmall.business.login.bean.UserProfile;
import com.cyroza.ecmall.business.login.layout.CustomCaptchaLayout;
import com.cyroza.ecmall.business.login.util.PlusLoginUtils;
import com.cyroza.ecmall.business.login.util.QuickAccountHelper;
import com.cyroza.ecmall.business.login.verification.VerificationLauncher;
import com.cyroza.ecmall.business.login.view.PasswordVisibleImageView;
import com.cyroza.ecmall.business.login.view.StoreLineView;
import com.cyroza.ecmall.core.app.AppConstants;
import com.cyroza.ecmall.core.app.GlobalConfig;
import com.cyroza.ecmall.core.ui.activity.AbsSubActivity;
import com.cyroza.ecmall.core.util.PreferenceUtils;
import com.cyroza.ecmall.core.util.view.DialogUtils;
import com.cyroza.ecmall.core.widget.flowLayout.FlowLayout;
import com.cyroza.ecmall.core.widget.flowLayout.TagFlowLayout;
import com.cyroza.ecmall.core.widget.titleBar.template.TitleLeftTemplateBack;
import com.cyroza.ecmall.login.R;
import com.cyroza.mobile.frame.util.NetUtils;
import com.cyroza.mobile.frame.util.PhoneUtils;
import com.cyroza.mobile.frame.view.ToastUtils;

import java.util.List;
import java.util.Map;

/**
 * 门店会员登录
 */
public class StoreMemberLoginActivity extends AbsSubActivity implements View.OnClickListener,TagFlowLayout.OnTagClickListener{
	/**
	 * Enabled by both updateLoginButton and updateAgreeState; whichever ran last decides the
	 * state.
	 */
	private Button mLoginButton;
	private TextView mCustomerService;
	private CustomCaptchaLayout mCaptchaLayout;
	private EditText mHqmLoginUserName;
	private PasswordEditText mHqmLoginUserPwd;
	private CheckBox mHqmLoginAgree;
	/**
	 * These three cache the last values read by doLogin; checkInputError reads the cached name and
	 * password, so they must be refreshed before it is called.
	 */
	private String mCaptchaCode;
	private String mPassword;
	private String mUsername;
	private TagFlowLayout mAgreeTagLayout;
	private QuickAccountTagAdapter quickAccountAdapter;
	/**
	 * Set only by the quick-account callback; onTagClick indexes into it, and tags exist only once
	 * an adapter was built from a non-empty list.
	 */
	private List<MyGomeQuickAccountBean> quickAccountList;
	private TextView mAgreeTextView;
	/**
	 * Passed to QuickAccountListTask as its source argument.
	 */
	private String mLoginSource = "register";
	private SpannableString agreeText = null;
	private StoreLineView usernameLineView;
	private StoreLineView mPwdStoreLineView;
	/**
	 * One-shot flags: each field's red line is shown at most once, the first time that focused
	 * field reaches exactly one character.
	 */
	private boolean usernameHint = true;
	private boolean pwdLengthHint = true;
	private boolean captchaHint = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
	}
	
	/**
	 * Order matters: the content view must exist before findViews, listeners need the found views,
	 * and the quick-account callback needs mAgreeTagLayout already assigned.
	 */
	protected void initLayout(){
		setContentView(R.layout.mygome_store_member_login);
		initPlaceholder();
		findViews();
		bindListeners();
		loadQuickAccounts();
		initExtras();
	}

	/**
	 * Runs asynchronously; a null bean shows a load-failure toast, while an empty or null list
	 * leaves the tag layout without an adapter, so no tags can be clicked.
	 */
	private void loadQuickAccounts() {
		new QuickAccountListTask(this, false, mLoginSource){
			@Override
			public void onQuickAccountLoaded(MyGomeQuickAccountAllBean quickAccountBean) {
				super.onQuickAccountLoaded(quickAccountBean);
				if (quickAccountBean != null) {
					quickAccountList = quickAccountBean.contentList;
					if(quickAccountList != null && quickAccountList.size() > 0) {
						quickAccountAdapter = new QuickAccountTagAdapter(
								StoreMemberLoginActivity.this,
								mAgreeTagLayout, quickAccountList);
						mAgreeTagLayout.setAdapter(quickAccountAdapter);
					}
				} else {
					ToastUtils.showToast(StoreMemberLoginActivity.this,R.string.data_load_fail_exception);
				}
			}
		}.exec();
	}
	
	
	private void initExtras(){
	} 
	
	/**
	 * The tag layout limits selection to a single tag.
	 */
	private void bindListeners(){
		mLoginButton.setOnClickListener(this);
		mCustomerService.setOnClickListener(this);
		mAgreeTagLayout.setOnClickListener(this);
		mAgreeTagLayout.setOnTagClickListener(this);
		mAgreeTagLayout.setMaxSelectCount(1);
	}

	private void findViews(){
		initTitleBar8();
		mLoginButton = (Button)findViewById(R.id.next_button);
		mAgreeTagLayout = (TagFlowLayout)findViewById(R.id.login_agree_text);
		mCustomerService = (TextView)findViewById(R.id.tv_customer_service);
		mCaptchaLayout = (CustomCaptchaLayout)findViewById(R.id.login_code_layout);
		mCaptchaLayout.setmCodeType("hqmLogin");
		mHqmLoginUserName = (EditText)findViewById(R.id.login_username_edit);
	    mHqmLoginUserPwd = (PasswordEditText)findViewById(R.id.login_password_edit);
		mHqmLoginAgree = (CheckBox)findViewById(R.id.login_agree_check);
		mAgreeTagLayout = (TagFlowLayout) findViewById(R.id.login_agree_text);
		mAgreeTextView = (TextView) findViewById(R.id.txtagree);
		agreeText = new SpannableString(getResources().getString(R.string.login_upgrage_login_account_agree));
		// The colour and underline cover characters 12 through 27 of the agreement string (the end
		// index is exclusive), so that string must be at least 28 characters long.
		agreeText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_gray_front)),12,28,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreeText.setSpan(new UnderlineSpan(),12, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mAgreeTextView.setText(agreeText);
		// The captcha starts visible, with a fresh image requested, only when
		// AppConstants.isAlwaysCaptcha is false; otherwise it stays hidden until a login response
		// or onInputChanged shows it.
		if (!AppConstants.isAlwaysCaptcha) {
			mCaptchaLayout.setVisibility(View.VISIBLE);
			refreshCaptcha();
		} else {
			mCaptchaLayout.setVisibility(View.GONE);
		}
		// Ticking or unticking the box sets the button directly, ignoring the input checks; the
		// next keystroke recomputes the state through updateLoginButton.
		mHqmLoginAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						updateAgreeState();
					}
				});
		PasswordVisibleImageView eyeImageView = (PasswordVisibleImageView)findViewById(R.id.login_edit_visible);
		eyeImageView.setPasswordEditText(mHqmLoginUserPwd);
		usernameLineView = (StoreLineView)findViewById(R.id.username_store_line_view);
		mPwdStoreLineView = (StoreLineView)findViewById(R.id.pwd_store_line_view);
		// The name and password fields each get their own watcher, but both lead to the same
		// onInputChanged path as captcha edits.
		mHqmLoginUserName.addTextChangedListener(new InputWatcher());
		mHqmLoginUserPwd.addTextChangedListener(new InputWatcher());
		mCaptchaLayout.setCodeEditTextChangedListener(new CustomCaptchaLayout.OnCaptchaTextChangedListener() {
			/**
			 * 验证码输入框文本改变监听
			 */
			@Override
			public void onCaptchaTextChanged() {
				onInputChanged();
			}
		});
	}
	
	/**
	 * The button is enabled exactly when the box is checked, and that checked state is returned.
	 */
	private boolean updateAgreeState() {
		boolean agree = mHqmLoginAgree.isChecked();
		if (!agree) {
			mLoginButton.setEnabled(false);
		} else {
			mLoginButton.setEnabled(true);
		}
		return agree;
	}
	
	
	private void initTitleBar8(){
		TitleLeftTemplateBack titleLeftTemplateBack = new TitleLeftTemplateBack(this, new TitleLeftTemplateBack.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		addTitleLeft(titleLeftTemplateBack);
		setHideLine(true);
	}
	
	private void initPlaceholder(){
	}

	@Override
	public void onClick(View view) {
		// The forgot-password branch sets a preference flag and starts PasswordResetActivity with
		// request code 0x65; onActivityResult handles its return only through result codes 2 and
		// 3.
		if (view.getId() == R.id.next_button) {
			doLogin();
		} else if (view.getId() == R.id.tv_customer_service) {//忘记密码
			PreferenceUtils.setBooleanValue("isAllowLocation", true);
			Intent intent = new Intent(getApplicationContext(), PasswordResetActivity.class);
			startActivityForResult(intent, 0x65);
		} else if (view.getId() == R.id.login_agree_text) {
			QuickAccountHelper.openRegisterPage(this);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Reading both fields also refreshes the cached values that checkInputError uses. If the
	 * network is down or the name or password is empty, the first failing check wins in the order
	 * name, password, network; for example, an empty name with no network shows the missing-user
	 * message.
	 */
	private void doLogin() {
		mUsername = readUsername();
		mPassword = readPassword();
		mCaptchaCode = mCaptchaLayout.getmCaptchaCodeEditText();
		if (!NetUtils.isNetAvailable(this)
				|| TextUtils.isEmpty(mUsername) || TextUtils.isEmpty(mPassword)) {
			ToastUtils.showMiddleToast(this, null, checkInputError().toString());
		} else {
			// A visible captcha must hold exactly four characters: "abc" stops here with a toast
			// and no request is sent, while a hidden captcha is not checked.
			if (mCaptchaLayout.getVisibility() == View.VISIBLE && mCaptchaCode.length() != 4) {
				ToastUtils.showMiddleToast(this, null, getString(R.string.input_check_code_login));
				return;
			}
			new MemberLoginTask(this, true, mUsername, mPassword, mCaptchaCode, "") {
				@Override
				public void onPost(boolean isSuccess, Object o, String error) {
					// The raw result is cast to MemberLogin and routed into handleMemberLogin,
					// whose base implementation runs first.
					handleMemberLogin(isSuccess,(MemberLogin)o,error);
				}
				@Override
				public void handleMemberLogin(boolean isSuccess, MemberLogin bean, String error){
					super.handleMemberLogin(isSuccess, bean,error);
					if(isSuccess){
						onLoginSuccess(bean);
						return;
					}
					if(bean != null){
						// A "Y" flag reveals and refreshes the captcha so the next attempt can
						// include a code; this happens even when a fail code also launches
						// verification.
						if ("Y".equals(bean.isNeedCaptcha)) {
							mCaptchaLayout.setVisibility(View.VISIBLE);
							refreshCaptcha();
						} 
						String failCode = bean.getFailCode();
						// A non-empty fail code opens the verification screen with fields copied
						// from the bean under request code 106; onActivityResult finishes this
						// screen on return if GlobalConfig.isLogin is set.
						if(!TextUtils.isEmpty(failCode)){
							VerificationLauncher.VerificationParams param=	new VerificationLauncher.VerificationParams();
							param.typeCode = failCode;
							param.bindCode = bean.getHqmLoginIntroduce();
							param.message = bean.getHqmBindTips();
							param.typeId = bean.getDigit();
							param.resultCode = bean.getTtl();
							param.tip = bean.msgAlertContent;
							VerificationLauncher.startCodeVerification(StoreMemberLoginActivity.this, null, "StoreMemberLoginActivity",0, 106, param);
						} else {
							// A fail reason containing "是否" goes to showFailDialog; any other
							// reason is shown as a plain toast.
							if(bean.getFailReason().contains("是否")){
								showFailDialog(bean);
							} else {
								ToastUtils.showMiddleToast(StoreMemberLoginActivity.this, null, bean.getFailReason());
							}
						}
					} else {
						ToastUtils.showMiddleToast(StoreMemberLoginActivity.this, null, "数据连接失败");
					}
				};
			}.exec();
		}
	}
	
	/**
	 * Login counts as complete only when the profile reports isSuccess "Y" and the global cookie
	 * map holds non-empty DYN_USER_ID and SCN values; then the global login flags are set, the
	 * broadcast is sent and the screen closes.
	 */
	private void onLoginSuccess(MemberLogin bean){
		new UserProfileTask(this,true) {
			@Override
			public void onPost(boolean isSuccess, UserProfile o, String error) {
				handleUserProfile(isSuccess,(UserProfile)o,error);
			}
			
			public void handleUserProfile(boolean isSuccess, UserProfile bean, String error) {
				// Base handling goes through super.onPost with the typed bean before the checks
				// below.
				super.onPost(isSuccess, bean, error);
				if(bean == null) {
					ToastUtils.showMiddleToast(StoreMemberLoginActivity.this,"",getString(R.string.data_load_fail_exception));
				} else {
					if(!TextUtils.isEmpty(bean.failReason)){
						ToastUtils.showToast(StoreMemberLoginActivity.this,bean.failReason);
					} else {
						Map<String, String> cookieMap = GlobalConfig.getInstance().cookieMap; // 当前保存的cookie
						String dynUserID = cookieMap.get("DYN_USER_ID");
						String currentUserId = cookieMap.get("SCN");
						if(("Y".equals(bean.isSuccess) && !TextUtils.isEmpty(dynUserID) && !TextUtils.isEmpty(currentUserId))){
							LoginHelper.clearFirstLoginFlag(StoreMemberLoginActivity.this);
							GlobalConfig.isThreadLogin = true;
							GlobalConfig.isLogin = true;
							LoginActivity.setAutoLogin(true);
							// The SCN cookie value is passed in two argument positions.
							PlusLoginUtils.sendLoginPlusBroadcast(StoreMemberLoginActivity.this, dynUserID,currentUserId, currentUserId, bean.nickName, bean.memberIcon, false);
							finish();
						}else {
							ToastUtils.showMiddleToast(StoreMemberLoginActivity.this, null, "数据连接失败");
						}
					}
				}

			};
		}.exec();
	}
	
	/**
	 * Dialogs appear only for reasons containing "登录" or "咨询客服"; a reason matching "是否" but
	 * neither of these shows nothing. Both use "否" and "是" as button labels with the listener on
	 * the "是" button.
	 */
	private void showFailDialog(final MemberLogin bean) {
		if (bean.getFailReason().contains("登录")) {
			DialogUtils.showInfoDialog(this, "门店会员卡", bean.getFailReason(),
					"否",
					"是", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Hands the trimmed card number and password to LoginActivity as
							// extras, then closes this screen so it is not left underneath.
							Intent intent = new Intent(
									StoreMemberLoginActivity.this, LoginActivity.class);
							intent.putExtra("membercardNumber",mHqmLoginUserName.getText().toString().trim());
							intent.putExtra("membercardPassword",mHqmLoginUserPwd.getText().toString().trim());
							startActivity(intent);
							finish();
						}
					});
		} else if (bean.getFailReason().contains("咨询客服")) {
			DialogUtils.showInfoDialog(this, "门店会员卡", bean.getFailReason(),
					"否",
					"是", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							PhoneUtils.callPhone(StoreMemberLoginActivity.this, "4000000000");
							dialog.dismiss();
						}
					});
		}
	}
	
	private String readUsername() {
		mUsername = mHqmLoginUserName.getText().toString().trim();
		return mUsername;
	}

	/**
	 * The safe keyboard's own getString value is preferred; when it is empty, the plain EditText
	 * text is used instead.
	 */
	private String readPassword() {
		mPassword = mHqmLoginUserPwd.getString().trim();
		if (TextUtils.isEmpty(mPassword)) {
			mPassword = mHqmLoginUserPwd.getText().toString().trim();
		}
		return mPassword;
	}
	
	public void refreshCaptcha(){
		mCaptchaLayout.getCaptcha();
	}
	

	
	
	/**
	 * Returns null when all three checks pass; doLogin calls it only after at least one check has
	 * failed.
	 */
	public CharSequence checkInputError() {
		if (TextUtils.isEmpty(mUsername))
			return getText(R.string.login_non_user);
		if (TextUtils.isEmpty(mPassword))
			return getText(R.string.login_non_password);
		if (!NetUtils.isNetAvailable(this))
			return getText(R.string.login_non_network);
		return null;
	}
	
	/**
	 * Only one branch runs, chosen by which input has focus. While the username is focused and the
	 * captcha is hidden, the captcha is shown when the typed name equals GlobalConfig's errorName
	 * or when isAlwaysCaptcha is false.
	 */
	private void onInputChanged() {
		if (mHqmLoginUserName.hasFocus()) {
			String loginUserName = mHqmLoginUserName.getText().toString();
			if (mCaptchaLayout.getVisibility() != View.VISIBLE) {
				if ((!TextUtils.isEmpty(loginUserName) && loginUserName.equals(GlobalConfig.getInstance().errorName)) || (!AppConstants.isAlwaysCaptcha)) {
					mCaptchaLayout.setVisibility(View.VISIBLE);
					refreshCaptcha();
				} else {
					mCaptchaLayout.setVisibility(View.GONE);
				}
			}
			if (usernameHint) {
				// Typing "a" into an empty field shows the red line and clears the flag, so
				// deleting and typing again shows nothing.
				if (mHqmLoginUserName.getText().toString().length() == 1) {
					usernameHint = false;
					usernameLineView.showRedLine();
				}
			}
		} else if (mHqmLoginUserPwd.hasFocus() && pwdLengthHint
				&& mHqmLoginUserPwd.getText().toString().length() == 1) {
			pwdLengthHint = false;
			mPwdStoreLineView.showRedLine();
		} else if (mCaptchaLayout.hasFocus() && captchaHint
				&& mCaptchaLayout.getmCaptchaCodeEditText().length() == 1) {
			captchaHint = false;
			mCaptchaLayout.getmCaptchaCodeLineView().showRedLine();
		}
		updateLoginButton();
	}

	/**
	 * Only onTextChanged reacts, once per edit; the other two callbacks do nothing.
	 */
	private class InputWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			onInputChanged();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	@Override
	public boolean onTagClick(View view, int position, FlowLayout parent) {
		// The position indexes quickAccountList, the same list the adapter was built from.
		QuickAccountHelper.openQuickAccountPage(this,quickAccountList.get(position));
		return true;
	}
	
	/**
	 * The button is enabled when the agreement box is checked, name and password are non-empty and the captcha is either hidden
	 * or non-empty; the exact four-character length is enforced only in doLogin. The password is
	 * read here through getText, not the safe-keyboard getString.
	 */
	private void updateLoginButton() {
		boolean enabled = false;
		String loginUserName = mHqmLoginUserName.getText().toString();
		String loginPassword = mHqmLoginUserPwd.getText().toString();
		String attCode = mCaptchaLayout.getmCaptchaCodeEditText();

		if (!TextUtils.isEmpty(loginUserName)
				&& !TextUtils.isEmpty(loginPassword)) {
			if (mCaptchaLayout.getVisibility() != View.VISIBLE) {
				enabled = true;
			}
			if (mCaptchaLayout.getVisibility() == View.VISIBLE
					&& !TextUtils.isEmpty(attCode)) {
				enabled = true;
			}
		}
		mLoginButton.setEnabled(enabled && mHqmLoginAgree.isChecked());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 or 3 from any child closes the screen; otherwise request 106 closes it
		// only if login succeeded, passing 106 back to the caller.
		if(2 == resultCode || 3 == resultCode) {
			finish();
		} else if(requestCode == 106 && GlobalConfig.isLogin){
			setResult(106);
			finish();
		}
	}
	
}
