/*
 * An image button that toggles password visibility. Each click flips passwordVisible, swaps the
 * icon between edit_visible and edit_invisible, and forwards the new state to the attached
 * PasswordEditText. Until setPasswordEditText is called, clicks only change the icon.
 */
package com.cyroza.ecmall.business.login.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.misarel.safekeyboard.PasswordEditText;
import com.cyroza.ecmall.login.R;

public class PasswordVisibleImageView extends AppCompatImageView implements View.OnClickListener {
    private PasswordEditText passwordEditText;
    /**
     * Starts false, so the first click switches to visible; before that click the icon is whatever
     * the layout set.
     */
    private boolean passwordVisible;

    public PasswordVisibleImageView(Context context) {
        this(context,null);
    }

    public PasswordVisibleImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PasswordVisibleImageView(Context context, @Nullable AttributeSet attrs, int i) {
        super(context, attrs, i);
        setOnClickListener(this);
    }

    public void setPasswordEditText(PasswordEditText editText){
        this.passwordEditText = editText;
    }

    @Override
    public void onClick(View v) {
        passwordVisible = !passwordVisible;
        setImageResource(passwordVisible ? R.drawable.edit_visible : R.drawable.edit_invisible);
        if(passwordEditText != null){
            passwordEditText.setVisiblePassword(passwordVisible);
        }
    }
}
