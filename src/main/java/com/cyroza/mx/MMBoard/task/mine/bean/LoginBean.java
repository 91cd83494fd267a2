/*
 * Keeps the current user's login state and profile (nickname, icon, mobile, login name, user id,
 * gender, birthday) in memory and mirrors it to SharedPreferences so that a new instance restores
 * it. The constructor reloads the saved state, loginSuccess and logout write or clear the saved
 * keys and post EventBus events, and setLoginResult with loginFail moves the status forward and
 * back using lastLoginStatus. Profile getters and setters go through loginResult, so they need a
 * logged-in state.
 */
package com.cyroza.mx.MMBoard.task.mine.bean;

import android.content.Context;

import com.cyroza.mobile.frame.view.ToastUtils;
import com.cyroza.mobile.login.LoginResult;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.bean.EventBean;
import com.cyroza.mx.MMBoard.common.util.GomeInfoManger;
import com.cyroza.mx.MMBoard.common.util.SharedPreferencesUtils;
import com.cyroza.mx.MMBoard.task.login.bean.StartUpBean;
import com.cyroza.mx.MMBoard.task.mine.presenter.loginSuccessPresenter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LoginBean {
	private String TAG = LoginBean.class.getSimpleName();

	public static final int LOGIN_STATUS_VISITOR = 0x01;
	public static final int LOGIN_STATUS_LOGIN = 0x02;
	public static final int LOGIN_STATUS_LOGOUT = 0x03;

	// 自定义未登录状态
	private int loginStatus = LOGIN_STATUS_VISITOR;
	/**
	 * Status before the latest successful setLoginResult, so loginFail can roll back to it.
	 */
	private int lastLoginStatus;

	private LoginResult loginResult;

	private int messageCount;// 消息中心显示的条数
	private StartUpBean startUpBean;// 启动图
	private StartUpBean suspend;

	private JSONObject accountResult;
	private String SCN;

	public LoginBean(Context context) {

		// Falls back to visitor when nothing was saved, as on first launch.
		loginStatus = (int) SharedPreferencesUtils.getParam(context, "loginStatus", LOGIN_STATUS_VISITOR);
		// Only the login state rebuilds a LoginResult; visitor and logout leave loginResult null.
		if(loginStatus==LOGIN_STATUS_LOGIN){
			loginResult = new LoginResult(true);
			loginResult.nikeName = (String) SharedPreferencesUtils.getParam(context, "nikeName", null);
			loginResult.memberIcon = (String) SharedPreferencesUtils.getParam(context, "memberIcon", null);
			loginResult.mobile = (String) SharedPreferencesUtils.getParam(context, "mobile", null);
			loginResult.loginName = (String) SharedPreferencesUtils.getParam(context, "loginName", null);
			loginResult.userId = (String) SharedPreferencesUtils.getParam(context, "userId", null);
			loginResult.gender = (String) SharedPreferencesUtils.getParam(context, "gender", null);
			loginResult.birthday = (String) SharedPreferencesUtils.getParam(context, "birthday", null);

			// The guest id is cleared whenever a logged-in user is restored, as loginSuccess also
			// does.
			GomeInfoManger.getInstance(context).putGuestId("");
    	}
		// Starts equal, so a loginFail before any login keeps the restored status.
		lastLoginStatus = loginStatus;
	}

	/**
	 * Persists only the status; loginResult and the saved profile keys stay as they are.
	 */
	public void setLoginStatusIsOut(Context context) {
		loginStatus = LOGIN_STATUS_LOGOUT;
		SharedPreferencesUtils.setParam(context, "loginStatus", LOGIN_STATUS_LOGOUT);
	}

	/**
	 * Changes memory only and is not saved; the next instance reads the stored status.
	 */
	public void setLoginStatus(int loginStatus) {
		this.loginStatus = loginStatus;// 自定义登录认证
		if (loginStatus == LOGIN_STATUS_LOGOUT) {// 自定义认证登录态，和实际登录态会有差异
			this.loginResult = null;
		}
	}

	public LoginResult getLoginResult() {
		return loginResult;
	}

	public void setLoginResult(Context mContext, LoginResult loginResult) {
		// On success the old status is kept in lastLoginStatus. Example: visitor, then success,
		// gives last = visitor and status = login, and a later loginFail returns to visitor.
		if (loginResult.isSuccess) {
			this.loginResult = loginResult;
			lastLoginStatus = loginStatus;
			this.loginStatus = LOGIN_STATUS_LOGIN;
			// Account details are fetched in a separate request; lastLoginStatus already holds the
			// rollback value.
			new loginSuccessPresenter(mContext, loginResult).getData();// 利用接口返回登录账号信息
		} else {
			// A failed result is not persisted, so the saved status survives a restart.
			loginStatus = LOGIN_STATUS_LOGOUT;
			this.loginResult = null;
		}
	}

	public void loginSuccess(Context context, LoginResult loginResult) {
		// Must come before setNikeName and setMemberIcon, which write through loginResult and need
		// it non-null.
		this.loginResult = loginResult;
		loginStatus = LOGIN_STATUS_LOGIN;

		setNikeName(context, loginResult.nikeName);
		setMemberIcon(context, loginResult.memberIcon);
		SharedPreferencesUtils.setParam(context, "mobile", loginResult.mobile);
		SharedPreferencesUtils.setParam(context, "loginName", loginResult.loginName);
		SharedPreferencesUtils.setParam(context, "userId", loginResult.userId);
		SharedPreferencesUtils.setParam(context, "gender", loginResult.gender);
		SharedPreferencesUtils.setParam(context, "birthday", loginResult.birthday);
		// Saved last, after the profile keys, so that a saved login status is read back together
		// with its fields in the constructor.
		SharedPreferencesUtils.setParam(context, "loginStatus", loginStatus);

		GomeInfoManger.getInstance(context).putGuestId("");

		EventBean eventBean = new EventBean();
		eventBean.setEventId(100);
		// Event 100 is posted here and also by logout; event 2000 follows only on login.
		EventBus.getDefault().post(eventBean);

		EventBean eventBean1 = new EventBean();
		eventBean1.setEventId(2000);
		EventBus.getDefault().post(eventBean1);
	}

	public void loginFail(Context context) {
		loginStatus = lastLoginStatus;
		ToastUtils.showToast(context, context.getResources().getString(R.string.login_fail));
	}

	public void logout(Context context) {
		loginResult = null;
		loginStatus = LOGIN_STATUS_LOGOUT;

		// Writing null for each key clears the profile that the constructor would reload.
		SharedPreferencesUtils.setParam(context, "nikeName", null);
		SharedPreferencesUtils.setParam(context, "memberIcon", null);
		SharedPreferencesUtils.setParam(context, "mobile", null);
		SharedPreferencesUtils.setParam(context, "loginName", null);
		SharedPreferencesUtils.setParam(context, "userId", null);
		SharedPreferencesUtils.setParam(context, "gender", null);
		SharedPreferencesUtils.setParam(context, "birthday", null);
		SharedPreferencesUtils.setParam(context, "loginStatus", loginStatus);

		EventBean eventBean = new EventBean();
		eventBean.setEventId(100);
		EventBus.getDefault().post(eventBean);

		// Resets per-account data after the event is posted.
		messageCount = 0;
		accountResult = null;
		SCN = null;
	}

	public int getLoginStatus() {
		return loginStatus;
	}

	public int getMessageCount() {
		return messageCount;
	}

	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}

	public StartUpBean getStartUp() {
		return startUpBean;
	}

	public void setStartUp(StartUpBean startUpBean) {
		this.startUpBean = startUpBean;
	}

	public JSONObject getAccountResult() {
		return accountResult;
	}

	public void setAccountResult(JSONObject accountResult) {
		this.accountResult = accountResult;
	}

	public String getSCN() {
		return SCN;
	}

	public void setSCN(String SCN) {
		this.SCN = SCN;
	}

	/**
	 * Reads through loginResult, which is null in the visitor and logout states.
	 */
	public String getNikeName() {
		return loginResult.nikeName;
	}

	public void setNikeName(Context context, String nikeName) {
		this.loginResult.nikeName = nikeName;
		SharedPreferencesUtils.setParam(context, "nikeName", nikeName);
	}

	public String getMemberIcon() {
		return loginResult.memberIcon;
	}

	public void setMemberIcon(Context context, String memberIcon) {
		this.loginResult.memberIcon = memberIcon;
		SharedPreferencesUtils.setParam(context, "memberIcon", memberIcon);
	}

	public String getUserId() {
		return loginResult.userId;
	}

	public void setGender(Context context, int gender) {
		// Stored as a decimal string, e.g. 1 becomes "1", matching the String field restored at
		// startup.
		this.loginResult.gender = gender + "";
		SharedPreferencesUtils.setParam(context, "gender", gender + "");
	}

	public void setBirthday(Context context, String birthday) {
		this.loginResult.birthday = birthday;
		SharedPreferencesUtils.setParam(context, "birthday", birthday);
	}

	public StartUpBean getSuspend() {
		return suspend;
	}

	public void setSuspend(StartUpBean suspend) {
		this.suspend = suspend;
	}
}
