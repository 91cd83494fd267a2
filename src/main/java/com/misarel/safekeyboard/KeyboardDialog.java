/*
 * A bottom-anchored dialog acting as an on-screen keyboard with a letter mode and a
 * digits-plus-symbols mode, both drawn on the same 26 key buttons. The current mode, case and
 * symbol page are kept in three flags, and UpdateKeyboardView relabels the keys from them. Typing
 * and deleting go through handleInput and handleClearButton: each decrypts the stored bytes with
 * Crypter, changes the string, encrypts it again and tells the UpdateEditTextListener. Touch
 * events are passed as messages to a Handler on this class, which shows a magnified key popup on
 * press and dismisses it shortly after release.
 */
package com.misarel.safekeyboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 键盘窗口
 * 
 */
public class KeyboardDialog extends Dialog implements View.OnLongClickListener,
		View.OnClickListener, View.OnTouchListener, Handler.Callback {

	/**
	 * Resource id of the shift key; in symbol mode the same key switches between the two symbol
	 * pages.
	 */
	private int capLowerId;
	// ///////////xml相关数据初始化///////////////////
	private int deleteId;
	private int numLetterId;
	private int okId;
	private View view;
	/**
	 * Ids of the 26 key buttons, a to z, in alphabetical order; index i is labelled with the i-th
	 * letter in letter mode.
	 */
	private int[] idLetterArray;
	/**
	 * Ids of the comma, space and full-stop keys, which keep their labels in both modes.
	 */
	private int[] idBottomArray;
	/**
	 * Ids of the top-row keys q to p; in symbol mode they show the digits 1 to 9 and then 0.
	 */
	private int[] idNumArray;
	/**
	 * Ids of the 16 keys a to m in keyboard-row order; in symbol mode index i shows character i of
	 * mSignArray.
	 */
	private int[] idSignArray;
	/**
	 * Holds at most one key popup; showPopupWindow dismisses any existing one before creating
	 * another, and message 2 clears it.
	 */
	private PopupWindow mPopupWindow = null;
	private View mPopupContentView = null;
	// keyboard主要键布局
	private View mKeyboardLetter;
	// 键盘整体布局
	private LinearLayout mLayout = null;
	// 是否是标点符号第一页
	private boolean mIsFirstSignPage = true;
	// 是否字母大写
	private boolean mIsUpperCase = false;
	// 是主要键盘还是数字符号键盘
	private boolean mIsLetterCase = true;
	// 加密后的密码
	private byte[] password = null;
	// 点击确定键后的回调
	View.OnClickListener mClickListener;
	/**
	 * Receives update, delete and empty calls whenever the stored input changes.
	 */
	UpdateEditTextListener mUpdateListener;
	/**
	 * Built with this class as its callback, so messages sent from onTouch run in handleMessage on
	 * the thread that constructed the dialog.
	 */
	private Handler handler;
	/**
	 * Pixel text size applied to the keys; 0 means it has not yet been computed, which lets
	 * onWindowFocusChanged do the work only once.
	 */
	private float newSize;
	// 按键最大长度
	private int mMaxLength;
	// 标点符号数组
	private String mSignArray;
	// 上下文
	Context mContext;
	/**
	 * Scale factor for the key text size; 0 keeps the size the layout gives.
	 */
	private float mTextSize_num = 0f;

	/**
	 * The dialog theme, layout and view ids are all looked up by name in the
	 * Constants.MOTHER_PKGNAME package, so those resources must exist there; getIdentifier returns
	 * 0 for a missing name.
	 */
	public KeyboardDialog(Context context, // 上下文
			View.OnClickListener clickListener, float numTextSize,
			UpdateEditTextListener updateEditTextListener) {
		super(
				context,
				context.getResources()
						.getIdentifier("bangclepay_keyboard_dialog",
								 "style", Constants.MOTHER_PKGNAME));
		mContext = context;
		mClickListener = clickListener;
		mTextSize_num = numTextSize;
		mUpdateListener = updateEditTextListener;
		// Handler(Callback) binds to the current thread's Looper, so the dialog must be
		// constructed on a thread that has one, normally the UI thread.
		handler = new Handler(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mContext.getResources().getIdentifier(
				"bangclepay_keyboard", "layout", Constants.MOTHER_PKGNAME));
		// The widgets can only be found after setContentView has inflated the layout.
		iniWidgets();
		setCanceledOnTouchOutside(true);
	}

	// 初始化键盘的widget
	private void iniWidgets() {
		mLayout = (LinearLayout) findViewById(mContext.getResources()
				.getIdentifier("bangclepay_keyboard_main_layout", 
						"id", Constants.MOTHER_PKGNAME));
		// The key grid is inflated separately and added into the main layout, so every later
		// findViewById for a key depends on this addView having run.
		mKeyboardLetter = getLayoutInflater()
				.inflate(
						mContext.getResources()
								.getIdentifier("bangclepay_keyboard_letter",
										 "layout",
										 Constants.MOTHER_PKGNAME),
						null);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mLayout.addView(mKeyboardLetter, param);
		// Pins the window to the bottom of the screen at full width, sized by its content, so it
		// sits where a system keyboard would.
		WindowManager.LayoutParams wParam = getWindow().getAttributes();
		wParam.gravity = Gravity.BOTTOM;
		wParam.width = LayoutParams.MATCH_PARENT;
		wParam.height = LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(wParam);
		// 获取名称id
		idLetterArray = getLetterIdArray();
		idBottomArray = getBottomIdArray();
		idNumArray = getNumIdArray();
		idSignArray = getSignIdArray();
		getFunctionIdArray();
		initBottom();
		initFunctionButton();
		UpdateKeyboardView();
		// Only the delete key gets a long-click listener, so a long press on any other key acts as
		// a normal click.
		Button btnDelete = (Button) findViewById(deleteId);
		btnDelete.setOnLongClickListener(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// ////////界面大小适配///////////////
		Button view = (Button) findViewById(idLetterArray[0]);
		// Text sizes are set only on the first focus change. Example: a base of 40px with a factor
		// of 1.2 gives 48px for every letter and bottom key; later focus changes do nothing, and
		// they do not reach the superclass either.
		if (newSize == 0f) {
			if (mTextSize_num != 0f) {
				newSize = view.getTextSize() * mTextSize_num;
			} else {
				newSize = view.getTextSize();
			}
			setNewTextSize(newSize);
			super.onWindowFocusChanged(hasFocus);
		}
	}

	/** 点击按钮event,可以显示或隐藏文本框 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Stores the touched key in a field so that handleMessage, which receives only a message
		// code, knows which button to magnify.
		view = v;
		if (isPopupKey(v)) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Release is delayed by 50 ms before message 2 is sent, so the popup stays briefly
				// visible even after a quick tap.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						handler.sendEmptyMessage(2);
					}
				}, 50);
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				handler.sendEmptyMessage(1);
			}
		}
		// Returning false leaves the event unconsumed, so the key's click and long-click listeners
		// still run after the popup logic.
		return false;
	}

	/** 当前触摸点是否显示文本框 */
	@Override
	public boolean handleMessage(Message msg) {
		// Code 1 is sent on press to show the popup for the last touched key, and code 2 after
		// release to dismiss it; other codes are ignored.
		switch (msg.what) {
		case 1: // 显示
			showPopupWindow(view);
			break;
		case 2: // 隐藏
			if (mPopupWindow != null) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
			break;
		}
		return false;
	}

	/**
	 * The four function keys (shift, mode switch, delete, OK) return false and get no popup; every
	 * other key, including comma, space and full stop, returns true.
	 */
	private Boolean isPopupKey(View v) {
		int hitId = v.getId();
		if (hitId == capLowerId || hitId == deleteId
				|| hitId == numLetterId || hitId == okId) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * COMPLEX_UNIT_PX is required because newSize comes from getTextSize, which reports pixels;
	 * the digit and symbol keys are among the letter buttons, so they are covered too.
	 */
	private void setNewTextSize(float newSize) {
		for (int i = 0; i < idLetterArray.length; i++) {
			Button buttonLetter = (Button) findViewById(idLetterArray[i]);
			buttonLetter.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					newSize);
		}
		for (int i = 0; i < idBottomArray.length; i++) {
			Button buttonBottom = (Button) findViewById(idBottomArray[i]);
			buttonBottom.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					newSize);
		}
	}

	/** 长按删除键删除所有数据 */
	@Override
	public boolean onLongClick(View v) {
		// Clears the listener's field and drops the stored bytes; returning false lets the
		// platform still deliver a click on release, which then runs handleClearButton on the now
		// empty input.
		int hitId = v.getId();
		if (hitId == deleteId) {
			mUpdateListener.empty();
			password = null;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id; any id other than the four function keys counts as a character
		// key and appends its text.
		int hitId = v.getId();
		if (hitId == capLowerId) {
			// The shift key has two roles: in letter mode it flips upper and lower case, in symbol
			// mode it flips between the two symbol pages; either way the keys are relabelled.
			if (mIsLetterCase) {
				mIsUpperCase = !mIsUpperCase;
			} else {
				mIsFirstSignPage = !mIsFirstSignPage;
			}
			UpdateKeyboardView();
		} else if (hitId == numLetterId) {
			mIsLetterCase = !mIsLetterCase;
			UpdateKeyboardView();
		} else if (hitId == deleteId) {
			// A single tap removes one character; clearing everything is handled by onLongClick.
			handleClearButton();
		} else if (hitId == okId) {
		} else {
			handleInput(v);
		}
	}

	/**
	 * Each string has exactly 16 characters, one per entry of idSignArray, so the substring loop
	 * in SetNumSignView never goes past the end.
	 */
	private void initSignArray() {
		if (mIsFirstSignPage) {
			mSignArray = "~!@#/%'&*?()-_:;";
		} else {
			mSignArray = "<>+=÷^`[]\\|\"$￥{}";
		}
	}

	// 更新键盘视图
	private void UpdateKeyboardView() {
		// Called after every change to mIsLetterCase, mIsUpperCase or mIsFirstSignPage, and during
		// setup, so that the labels always match the three flags.
		Button numLetteBt = (Button) findViewById(numLetterId);
		Button capLowerBt = (Button) findViewById(capLowerId);
		int capShift = mContext.getResources()
				.getIdentifier(
						"bangclepay_style_keyboard_cap_lower_shift", "drawable",
						Constants.MOTHER_PKGNAME);
		int signShift = mContext
				.getResources()
				.getIdentifier(
						"bangclepay_keyboard_letter_num_shift", "drawable", Constants.MOTHER_PKGNAME);
		// In letter mode the mode key offers "123" and the shift key shows only its drawable; in
		// symbol mode the shift key is labelled to go to the other page and the mode key offers
		// "abc".
		if (mIsLetterCase) {
			numLetteBt.setText("123");
			capLowerBt.setText("");
			capLowerBt.setBackgroundResource(capShift);
			SetLetterView();
		} else {
			if (mIsFirstSignPage) {
				capLowerBt.setText("更多");
			} else {
				capLowerBt.setText("返回");
			}
			numLetteBt.setText("abc");
			capLowerBt.setGravity(Gravity.CENTER);
			capLowerBt.setBackgroundResource(signShift);
			// 初始化标点符号数组
			initSignArray();
			SetNumSignView();
		}
	}

	/**
	 * Example: index 0 (q) gets "1" and index 8 (o) gets "9", and the last index (p) is
	 * overwritten with "0", giving a 1-to-0 digit row.
	 */
	private void SetNumSignView() {
		for (int i = 0; i < idNumArray.length; i++) {
			Button buttonLetter = (Button) findViewById(idNumArray[i]);
			buttonLetter.setOnClickListener(this);
			buttonLetter.setOnTouchListener(this);
			buttonLetter.setText(String.valueOf(i + 1));
			if (i == idNumArray.length - 1) {
				buttonLetter.setText(String.valueOf(0));
			}
		}
		for (int i = 0; i < idSignArray.length; i++) {
			Button buttonSign = (Button) findViewById(idSignArray[i]);
			buttonSign.setOnClickListener(this);
			buttonSign.setOnTouchListener(this);
			buttonSign.setText(mSignArray.substring(i, i + 1));
			buttonSign.setVisibility(View.VISIBLE);
		}
		// The shift key's check state mirrors mIsUpperCase even in symbol mode, where the case
		// flag is kept but not used.
		CheckBox buttonShift = (CheckBox) findViewById(capLowerId);
		buttonShift.setOnClickListener(this);
		buttonShift.setOnTouchListener(this);
		buttonShift.setChecked(mIsUpperCase);
	}

	/**
	 * 65 is 'A' and 97 is 'a', so index i gets the i-th letter in the chosen case; for example
	 * index 2 becomes "C" or "c".
	 */
	private void SetLetterView() {
		int firstLetter;
		if (mIsUpperCase) {
			firstLetter = 65;
		} else {
			firstLetter = 97;
		}
		for (int i = 0; i < idLetterArray.length; i++) {
			Button buttonLetter = (Button) findViewById(idLetterArray[i]);
			buttonLetter.setOnClickListener(this);
			buttonLetter.setOnTouchListener(this);
			buttonLetter.setText(String.valueOf((char) (firstLetter + i)));
		}
		CheckBox buttonShift = (CheckBox) findViewById(capLowerId);
		buttonShift.setOnClickListener(this);
		buttonShift.setOnTouchListener(this);
		buttonShift.setChecked(mIsUpperCase);
	}

	/** 初始化功能键盘 */
	private void initFunctionButton() {
		Button buttonCapLower = (Button) findViewById(capLowerId);
		buttonCapLower.setOnClickListener(this);
		buttonCapLower.setOnTouchListener(this);

		Button buttonDelete = (Button) findViewById(deleteId);
		buttonDelete.setOnClickListener(this);
		buttonDelete.setOnTouchListener(this);

		Button buttonNumLetter = (Button) findViewById(numLetterId);
		buttonNumLetter.setOnClickListener(this);
		buttonNumLetter.setOnTouchListener(this);

		Button buttonOk = (Button) findViewById(okId);
		buttonOk.setOnClickListener(mClickListener);
		buttonOk.setOnTouchListener(this);
	}

	// 初始化底部数组
	private void initBottom() {
		for (int i = 0; i < idBottomArray.length; i++) {
			Button buttonBottom = (Button) findViewById(idBottomArray[i]);
			buttonBottom.setOnClickListener(this);
			buttonBottom.setOnTouchListener(this);
		}
	}

	/** 显示文本框 */
	@SuppressLint("InflateParams")
	private void showPopupWindow(View v) {
		// The popup is rebuilt on every press, and its size depends on which key was pressed.
		Button button = (Button) v;
		int width = 0, height = 0;
		int idLetterP = mContext
				.getResources()
				.getIdentifier(
						"bangclepay_keyboard_button_p", "id", Constants.MOTHER_PKGNAME);
		int idSpace = mContext.getResources()
				.getIdentifier("bangclepay_keyboard_button_space",
						 "id", Constants.MOTHER_PKGNAME);
		int idLetterQ = mContext
				.getResources()
				.getIdentifier(
						"bangclepay_keyboard_button_q", "id", Constants.MOTHER_PKGNAME);
		// 加载弹出框的布局
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
		if (mPopupWindow == null) {
			int viewId = mContext
					.getResources()
					.getIdentifier(
							"bangclepay_keyboard_popup",
							"layout", Constants.MOTHER_PKGNAME);
			mPopupContentView = getLayoutInflater().inflate(viewId, null);

			int imageId;
			// The space key gets a popup 0.8 times its width and at its own height; other keys get
			// one 1.5 times larger in both directions. Example: a 100x120 key gives a 150x180
			// popup.
			if (button.getId() == idSpace) {
				width = (int) (v.getWidth() * 0.8);
				height = v.getHeight();
				imageId = mContext
						.getResources()
						.getIdentifier(
								"bangclepay_keyboard_space_popup",
								"drawable", Constants.MOTHER_PKGNAME);
			} else {
				width = (int) (v.getWidth() * 1.5);
				height = (int) (v.getHeight() * 1.5);
				imageId = mContext
						.getResources()
						.getIdentifier("bangclepay_keyboard_popup",
								 "drawable", Constants.MOTHER_PKGNAME);
			}
			mPopupContentView.setBackgroundResource(imageId);
			mPopupWindow = new PopupWindow(mPopupContentView, width, height);
		}
		int textId = mContext.getResources().getIdentifier("popup_text",
				 "id", Constants.MOTHER_PKGNAME);
		TextView textView = (TextView) (TextView) mPopupContentView
				.findViewById(textId);
		textView.setText(button.getText().toString());

		// showAsDropDown places the popup under the anchor, so a negative offset of key height
		// plus popup height lifts it to sit just above the key; with 100x120 and 150x180 the y
		// offset is -300 and the x offset is -25, which centres it.
		int offsetHeight = -(v.getHeight() + height);
		int offsetWidth = -(width - v.getWidth()) / 2;
		// 显示弹出
		if (button.getId() == idLetterP) {
			mPopupWindow.showAsDropDown(button, (v.getWidth() - width)
					, offsetHeight);
		} else if (button.getId() == idSpace) {

			mPopupWindow.showAsDropDown(button, offsetWidth, offsetHeight);
		} else if (button.getId() == idLetterQ) {
			mPopupWindow.showAsDropDown(button, 0, offsetHeight);
		} else {
			mPopupWindow.showAsDropDown(button, offsetWidth, offsetHeight);
			mPopupWindow.update();
		}
		// Keeping the popup unfocusable leaves touch and key focus with the dialog while the
		// preview is showing.
		mPopupWindow.setFocusable(false);
	}

	/**
	 * Returns the bytes produced by Crypter's encryptDes for the current input, or null when
	 * nothing has been typed or the input was cleared.
	 */
	public byte[] getInputText() {
		return password;
	}

	/**
	 * The limit is checked before appending: once the decrypted length reaches mMaxLength the key
	 * is ignored and the listener is not told. mMaxLength starts at 0, so setMaxLength must be
	 * called before any input is accepted.
	 */
	private void handleInput(View v) {
		// 键盘上的值不能大于最大长度
		String StrPassword = getDecryptPwd();
		if (StrPassword.length() < mMaxLength) {
			StrPassword = StrPassword + (((Button) v).getText().toString());
			setEncryptPwd(StrPassword);
			mUpdateListener.update();
		}
	}

	/** 处理删除键 */
	private void handleClearButton() {
		// Removes the last character when there is one, then re-encrypts the result; the
		// listener's delete is called even when the input was already empty.
		String strPassword = getDecryptPwd();
		if (strPassword.length() > 0) {
			strPassword = strPassword.substring(0, strPassword.length() - 1);
		}
		setEncryptPwd(strPassword);
		mUpdateListener.delete();
	}

	// 获取界面功能id（删除键，123，大写键，确定键）
	private void getFunctionIdArray() {
		// Fills the four function-key id fields used by isPopupKey, onClick and the init methods.
		capLowerId = mContext.getResources().getIdentifier(
				"bangclepay_keyboard_button_shift", "id", Constants.MOTHER_PKGNAME);
		numLetterId = mContext.getResources().getIdentifier(
				"bangclepay_keyboard_button_letter_num_shift",
				"id", Constants.MOTHER_PKGNAME);
		okId = mContext.getResources().getIdentifier(
				"bangclepay_keyboard_letter_button_ok", "id", Constants.MOTHER_PKGNAME);
		deleteId = mContext.getResources().getIdentifier(
				"bangclepay_keyboard_letter_button_delete",
				 "id", Constants.MOTHER_PKGNAME);
	}

	// 获取符号id（，空格。）
	private int[] getBottomIdArray() {
		int[] mIdArray = {
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_comma", "id",
						 Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_space", "id",
						 Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_fullPoint", "id",
						 Constants.MOTHER_PKGNAME) };
		return mIdArray;
	}

	// 获取数字id
	private int[] getNumIdArray() {
		int[] mIdArray = {
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_q", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_w", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_e", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_r", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_t", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_y", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_u", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_i", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_o", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_p", "id", Constants.MOTHER_PKGNAME)};
		return mIdArray;
	}

	// 获取标点id
	private int[] getSignIdArray() {
		int[] mIdArray = {
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_a", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_s", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_d", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_f", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_g", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_h", "id", Constants.MOTHER_PKGNAME),

				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_j", "id",
						 Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_k", "id",
						 Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_l", "id",
						 Constants.MOTHER_PKGNAME),

				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_z", "id",
						 Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_x", "id",
						 Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_c", "id",
						 Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_v", "id",
						 Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_b", "id",
						 Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_n", "id",
						 Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_m", "id",
						 Constants.MOTHER_PKGNAME) 
		};
		return mIdArray;
	}

	// 获取字母id
	private int[] getLetterIdArray() {
		int[] mIdArray = {
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_a", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_b", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_c", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_d", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_e", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_f", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_g", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_h", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_i", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_j", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_k", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_l", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_m", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_n", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_o", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_p", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_q", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_r", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_s", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_t", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_u", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_v", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_w", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_x", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_y", "id", Constants.MOTHER_PKGNAME),
				mContext.getResources().getIdentifier(
						"bangclepay_keyboard_button_z", "id", Constants.MOTHER_PKGNAME) };
		return mIdArray;
	}

	/** 设置最大长度 */
	public void setMaxLength(int mMaxLength) {
		// Counted in characters of the decrypted string, not in bytes of the encrypted value.
		this.mMaxLength = mMaxLength;
	}

	/** 清空 */
	public void clear() {
		// Drops the stored bytes only; the listener is not notified, so any text it shows stays
		// until the caller changes it.
		this.password = null;
	}

	/**
	 * A null buffer means empty input, so callers always get a string they can measure and append
	 * to.
	 */
	private String getDecryptPwd() {
		return password == null ? "" : Crypter.getInstance().decryptDes(
				password);
	}

	private void setEncryptPwd(String pwd) {
		// String.getBytes uses the platform's default charset, so encryption and later decryption
		// assume that same charset.
		password = Crypter.getInstance().encryptDes(pwd.getBytes());
	}
}
