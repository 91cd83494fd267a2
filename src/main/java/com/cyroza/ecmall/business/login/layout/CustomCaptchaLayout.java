/*
 * Combines a captcha text field, a clear button, a tappable captcha image and an underline view
 * into one layout, inflated from a layout resource by every constructor. Tapping the image runs
 * getCaptcha, which first requests captcha data for the configured code type. Only when that
 * succeeds does it download the image at the returned photoUrl and show it as the image's
 * background. Each edit notifies an optional listener and shows the clear button only while the
 * trimmed text is non-empty.
 */
package com.cyroza.ecmall.business.login.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyroza.ecmall.business.login.bean.ProFileCheckodeResponse;
import com.cyroza.ecmall.business.login.task.BitmapDownloadTask;
import com.cyroza.ecmall.business.login.task.ProFileCheckCodeTask;
import com.cyroza.ecmall.business.login.view.StoreLineView;
import com.cyroza.ecmall.login.R;
import com.cyroza.mobile.frame.view.ToastUtils;

public class CustomCaptchaLayout extends RelativeLayout {

    private Context context;

    private RelativeLayout codeLayout;
    private EditText codeEdit;
    private ImageView deleteImageView;
    private ImageView captchaImageView;
    private StoreLineView lineView;


    /**
     * Optional; while it is null, text changes only update the clear button.
     */
    private OnCaptchaTextChangedListener textChangedListener;
    /**
     * Stays null until setmCodeType is called; getCaptcha passes it to the task unchanged.
     */
    private String codeType;

    public CustomCaptchaLayout(Context context) {
        super(context);
        this.context = context;
        // initViews must run before setupListeners, which dereferences the views it looks up; the
        // same order holds in every constructor.
        initViews();
        setupListeners();
    }

    public CustomCaptchaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        setupListeners();
    }

    public CustomCaptchaLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
        setupListeners();
    }

    public void setmCodeType(String codeType) {
    	this.codeType = codeType;
    }

    /**
     * 获取输入的验证码
     */
    public String getmCaptchaCodeEditText() {
        return codeEdit.getText().toString();
    }

    public EditText getmCaptchaCodeEdit() {
        return codeEdit;
    }

    /**
     * Only the reference is replaced: the text watcher stays on the inflated field, while
     * getmCaptchaCodeEditText and the clear button act on whatever field is set here.
     */
    public void setmCaptchaCodeEdit(EditText mCaptchaCodeEdit) {
        this.codeEdit = mCaptchaCodeEdit;
    }


    public StoreLineView getmCaptchaCodeLineView() {
        return lineView;
    }

    private void initViews() {
        // Passing this as the root attaches the inflated content directly to this layout, so the
        // lookups below search within it.
        View view = View.inflate(context, R.layout.custom_captcha_layout, this);
        codeLayout = (RelativeLayout) view.findViewById(R.id.captcha_code_layout);
        codeEdit = (EditText) view.findViewById(R.id.captcha_code_edit);
        deleteImageView = (ImageView) view.findViewById(R.id.captcha_code_del_imageView);
        captchaImageView = (ImageView) view.findViewById(R.id.captcha_login_code);
        lineView = (StoreLineView) view.findViewById(R.id.captcha_code_line_view);
    }

    private void setupListeners() {
        captchaImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap starts a new request chain that fetches a fresh captcha image.
                getCaptcha();
            }
        });

        deleteImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                codeEdit.setText(null);
            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The listener fires before the clear-button update, on every change, including
                // clearing the field.
                if (textChangedListener != null) {
                    textChangedListener.onCaptchaTextChanged();
                }
                String code = codeEdit.getText().toString();
                if (!TextUtils.isEmpty(code)) {
                    code = code.trim();
                }
                // Whitespace-only text counts as empty: for input of two spaces, trim gives an
                // empty string and the clear button is hidden.
                if (TextUtils.isEmpty(code)) {
                    deleteImageView.setVisibility(GONE);
                } else {
                    deleteImageView.setVisibility(VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 获取验证码
     */
    public void getCaptcha() {
        new ProFileCheckCodeTask(context, true, codeType) {
            public void onPost(boolean isLoaded, ProFileCheckodeResponse result, String exception) {
                super.onPost(isLoaded, result, exception);
                if (isLoaded) {
                    // Runs only after the code request succeeds, using the photoUrl from its
                    // result.
                    new BitmapDownloadTask(context, true, result.photoUrl) {
                        @Override
                        public void onPost(boolean isLoaded, Object result, String exception) {
                            super.onPost(isLoaded, result, exception);
                            // A null download result shows the same error toast as a failed code
                            // request.
                            if (result == null) {
                                ToastUtils.showMiddleToast(context, null, context.getString(R.string.get_verification_error));
                            } else {
                                // The bitmap is set as the background, so it is stretched to fill
                                // the image view's bounds.
                                BitmapDrawable mDrawable = new BitmapDrawable(context.getResources(), (Bitmap) result);
                                captchaImageView.setBackgroundDrawable(mDrawable);
                            }
                        }
                    }.exec();
                } else {
                    ToastUtils.showMiddleToast(context, null, context.getString(R.string.get_verification_error));
                }
            }
        }.exec();
    }

    public void setCodeEditTextChangedListener(OnCaptchaTextChangedListener onTextChangedListener) {
        this.textChangedListener = onTextChangedListener;
    }

    public interface OnCaptchaTextChangedListener {
        void onCaptchaTextChanged();
    }

}
