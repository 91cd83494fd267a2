/*
 * Shows a modal loading dialog with an optional message line, styled by a theme resource unless
 * another style is passed. The message TextView exists only after onCreate inflates the layout, so
 * show(String) calls show() first and sets the text afterwards; setMessage called before the
 * dialog was first shown is silently dropped.
 */
package com.cyroza.ecmall.theme.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyroza.ecmall.theme.R;

public class GThemeLoadingDialog extends Dialog {
	private TextView textView;

	public GThemeLoadingDialog(Context context) {
		super(context, R.style.gtheme_Style_Dialog_Loading);
	}

	public GThemeLoadingDialog(Context context, int defStyle) {
		super(context, defStyle);
	}

	public void setMessage(String message) {
		if (textView != null) {
			textView.setText(message);
		}
	}

	public void show(String message) {
		show();
		setMessage(message);
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.windowAnimations = R.style.gtheme_Anim_Loading_Dialog;
		// Assignment replaces any window flags already set with dim-behind alone, and with a dim
		// amount of zero the content behind is not visibly darkened.
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.0f;
		setContentView(R.layout.loadingdialog_with_message);
		textView = (TextView) findViewById(R.id.common_loading_title);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes every touch the dialog receives, including touches outside its
		// window, so Dialog's default outside-touch cancel handling never runs.
		return true;
	}
}
