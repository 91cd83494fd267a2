/*
 * Password field that keeps the system keyboard away and takes input through a KeyboardDialog. A
 * touch-up or focus gain creates the dialog once, clears field and dialog, applies the max length
 * and shows it. The dialog changes the displayed text through the UpdateEditTextListener.
 * updateText rebuilds that text from getString, which decrypts the dialog's bytes, as plain text
 * or stars depending on mVisiblePass.
 */
package com.misarel.safekeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/*******************************************************************************
 * 内部密码输入框, 不可长按，不可选择替换等操作，且输入以 “*” 显示.
 * 自定义属性完整列表: 
 * 		maxlen: 	最大输入长度
 * 		numTextSize: 按钮字符大小
 ******************************************************************************/
public class PasswordEditText extends EditText
{
	/**
	 * Null until the first touch-up or focus; getString then returns empty.
	 */
	private KeyboardDialog mDialog;
	private Context mContext;
	private int mMaxLength;
	private float mTextSize_num;
	private Boolean begin = false;
	private boolean mVisiblePass;

	private UpdateEditTextListener editText = new UpdateEditTextListener() {
		
		@Override
		public void update() {
			updateText(false);
		}
		
		@Override
		public void empty() {
			setText("");
		}
		
		@Override
		public void delete() {
			// Drops the last shown character and moves the caret to the new end, e.g. '***'
			// becomes '**' with the caret at 2.
			String text = getText().toString();
			if (text.length() > 0) {
				setText(text.substring(0, text.length()-1));
				setSelection(text.length()-1);
			}
		}
	};
	
	/**
	 * Cancel按钮及弹出密码框上其他按钮回调监听
	 */
	private final OnClickListener mButtonClickListener = new OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			// 取消安全键盘
			mDialog.dismiss();
		}
	};
	
	
	public PasswordEditText(final Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
		this.mContext = context;

		Constants.MOTHER_PKGNAME = mContext.getPackageName();
		
		setSingleLine(true);
		
        // 得到设置的自定义属性值
		String NAMESPACE = "http://www.misarel.mobile";
		// Both fall back to 0 when the attribute is absent under this namespace.
		this.mMaxLength = attrs.getAttributeIntValue(NAMESPACE, "maxlen", 0);
        this.mTextSize_num = attrs.getAttributeFloatValue(NAMESPACE, "numTextSize", 0);
        
		
		OnFocusChangeListener mListener = new OnFocusChangeListener() 
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus) 
			{
				if (hasFocus) 
				{
					/**
					 * 为了解决专门针对此EditText,防止系统键盘弹出而用
					 */
					int inputType = getInputType();
					// The type is saved first so the mode chosen by setVisiblePassword survives
					// the reset.
					setInputType(InputType.TYPE_NULL);
					setInputType(inputType);
					setSelection(getText().length());
					if (mDialog == null) 
					{
						mDialog = new KeyboardDialog(mContext, 
								mButtonClickListener, mTextSize_num, editText);
					}
					if (!mDialog.isShowing()) 
					{
						// Only clears when the dialog is not already showing, so a repeated focus
						// event keeps input in progress.
						setText("");
						// 清除安全键盘中原来输入内容
						mDialog.clear();
						// 设置最大密码长度
						mDialog.setMaxLength(mMaxLength);						
						mDialog.show();
					}
				}
			}
		};
		
		
		setOnFocusChangeListener(mListener);
	}

	
	   @Override
		protected void onDraw(Canvas canvas) {
			// Empties the field once, on the first draw.
			if (!begin) {
				setText("");
				begin = true;
			}
			super.onDraw(canvas);
		}

	@Override
	protected void onDetachedFromWindow() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDetachedFromWindow();
	}
	
	
	/**
	 * 注意Touch并非Click
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		/**
		 * 为了解决专门针对此EditText,防止系统键盘弹出而用
		 */
		int inputType = getInputType();
		setInputType(InputType.TYPE_NULL);
		
		// 调用父类对Touch Event的处理
		super.onTouchEvent(event);
		setInputType(inputType);
		setSelection(getText().length());
		
		// Only a release opens the keyboard; other touch events are consumed without it.
		if(event.getAction() == MotionEvent.ACTION_UP)	
		{
			if (mDialog == null) 
			{
				mDialog = new KeyboardDialog(mContext, 
						mButtonClickListener, mTextSize_num, editText);
			}
			if (!mDialog.isShowing()) 
			{
				setText("");
				mDialog.clear();
				mDialog.setMaxLength(mMaxLength);
				mDialog.show();
			}
		}

		// return true表明事件处理过，不再传递
		return true;
	}

	
	/**
	 * 获得输入的模糊明文.
	 */
	public String getString() 
	{
		// Empty when no dialog or no input; otherwise the dialog's bytes go through Crypter's
		// decryptDes.
		if (mDialog == null) {
			return "";
		}
		byte[] plain = mDialog.getInputText();
		if (plain == null) {
			return "";
		}
		
		return Crypter.getInstance().decryptDes(plain);
	}

	public void setVisiblePassword(boolean visible) {
		mVisiblePass = visible;
		if (mVisiblePass) {
			setInputType(InputType.TYPE_CLASS_TEXT);
		}else{
			setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		updateText(true);
	}
	
	/**
	 * Plain text when visible, otherwise one '*' per character, e.g. 'abc' becomes '***'.
	 * isClickIcon sets the mask at once instead of appending stars one by one.
	 */
	private void updateText(boolean isClickIcon) {
		String str = getString();
		if (TextUtils.isEmpty(str)) {
			setText("");
			setSelection(0);
		}else{
			if (mVisiblePass) {
				setText(str);
			}else{
				if (isClickIcon) {
					StringBuilder builder = new StringBuilder();
					for (int i = 0; i < str.length(); i++) {
						builder.append("*");
					}
					setText(builder.toString());
				}else{
					setText("");
					for (int i = 0; i < str.length(); i++) {
						append("*");
					}
				}
			}
			setSelection(getText().length());
		}
	}
}
