/*
 * Shows the phone-number entry screen of the verification flow and acts as the view for a
 * NewPhoneStep or a BindPhoneStep presenter, chosen by typeId. The number is typed into a field
 * wrapped by PhoneNumberFormatWatcher. The commit button is enabled only while the text without
 * spaces passes the mobile-number check. A tap hands sending to the presenter, which reads the
 * number back through getPhone.
 */
package com.cyroza.ecmall.business.login.verification.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyroza.ecmall.business.login.util.PhoneNumberFormatWatcher;
import com.cyroza.ecmall.business.login.verification.contract.AbstractVerificationStep;
import com.cyroza.ecmall.business.login.verification.contract.PhoneNumberView;
import com.cyroza.ecmall.business.login.verification.contract.VerificationStep;
import com.cyroza.ecmall.business.login.verification.presenter.BindPhoneStep;
import com.cyroza.ecmall.business.login.verification.presenter.NewPhoneStep;
import com.cyroza.ecmall.business.login.verification.presenter.VerificationHelper;
import com.cyroza.ecmall.business.login.view.StoreLineView;
import com.cyroza.ecmall.core.ui.activity.AbsSubActivity;
import com.cyroza.ecmall.core.widget.titleBar.template.TitleLeftTemplateBack;
import com.cyroza.ecmall.core.widget.titleBar.template.TitleRightTemplateImage;
import com.cyroza.ecmall.login.R;
import com.cyroza.mobile.frame.util.RegexUtils;

public class VerificationPhoneActivity extends AbsSubActivity implements View.OnClickListener, PhoneNumberView {
	private VerificationStep presenter;
	private PhoneNumberFormatWatcher phoneReader;
	private EditText phoneEdit;
	private TextView titleView;
	private TextView descView;
	private StoreLineView lineView;
	private ImageView problemIcon;
	private TextView problemDes;
	private String code;
	private int typeId;
	/**
	 * Lets the red underline be shown only once, the first time the field holds a single
	 * character.
	 */
	private boolean firstInput = true;
	private Context context;
	public String tip;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verification_phone);
		initIntentParams();
		initViews();
	}

	public void initIntentParams() {
		Intent intent = getIntent();
		// 100 is the default, so a missing intent or extra builds a NewPhoneStep.
		typeId = 100;
		if(null != intent) {
			typeId = intent.getIntExtra("EXTRA_TYPE_ID", 100);
			code = intent.getStringExtra("code");
			tip = intent.getStringExtra("tip");
		}
		switch (typeId) {
			case 100:
				presenter = new NewPhoneStep(this, this, code,tip);
				break;
			case 101:
				// Type 101 loads the phone straight after BindPhoneStep is created, which happens
				// before initViews has bound any view.
				presenter = new BindPhoneStep(this, this);
				presenter.loadPhone();
				break;
			default:
				presenter = new NewPhoneStep(this, this, code, tip);
				break;
		}
	}

	private void initViews() {
		// Only type 101 gets a back arrow. Every other type gets the close button instead, which
		// opens the cancel dialog rather than finishing.
		if(101 == typeId) {
			addTitleLeft(new TitleLeftTemplateBack(this));
		}
		context = this;
		setHideLine(true);
		if(101 != typeId) {
			addTitleRight(new TitleRightTemplateImage(this,
					R.drawable.title_bar_close,
					new TitleRightTemplateImage.OnClickListener() {
						@Override
						public void onClick(View v) {
							VerificationHelper.showCancelUpgradeDialog(context);
						}
					}));
		}
		problemIcon = (ImageView) findViewById(R.id.verification_problem_icon);
		problemDes = (TextView) findViewById(R.id.verification_problem_des);
		lineView = (StoreLineView) findViewById(R.id.verification_edit_line_view);
		titleView = (TextView) findViewById(R.id.verification_msg_title);
		descView = (TextView) findViewById(R.id.verification_msg_des);
		phoneEdit = (EditText) findViewById(R.id.verification_edit_parent);
		Button commiButton = (Button) findViewById(R.id.verification_phone_commit);

		phoneReader = new PhoneNumberFormatWatcher(phoneEdit);
		phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires only while firstInput is still set, so deleting and retyping down to one
                // character later does not call showRedLine again.
                if(firstInput && phoneEdit.getText().toString().length() == 1){
                    firstInput = false;
                    lineView.showRedLine();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean isPhoneNum;
                // The text from phoneReader without spaces is validated, so an empty field or one
                // failing RegexUtils.isMobile keeps the commit button disabled.
                String phone = phoneReader.getTextWithoutSpaces();
                isPhoneNum = !TextUtils.isEmpty(phone) && RegexUtils.isMobile(phone);
                if (isPhoneNum) {
                    commiButton.setEnabled(true);
                } else {
                    commiButton.setEnabled(false);
                }
            }
        });
		commiButton.setOnClickListener(this);
		// Runs after the views are bound, so the presenter's showTip and showPhone calls find
		// titleView and descView.
		presenter.showHint();
	}

	@Override
	public void showTip(CharSequence tip) {
		titleView.setText(tip);

	}

	@Override
	public void showPhone(CharSequence description) {
		descView.setText(description);
	}

	@Override
	public String getPhone() {
		return phoneReader.getTextWithoutSpaces();
	}

	@Override
	public void onClick(View v) {
        if (v.getId() == R.id.verification_phone_commit) {
            presenter.sendCode();
        }
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// AbstractVerificationStep is checked first, and any other VerificationStep gets the same
		// call through the interface, so every non-null presenter receives the result.
		if (presenter instanceof AbstractVerificationStep) {
			((AbstractVerificationStep) presenter).onActivityResult(requestCode, resultCode, data);
		}else if (presenter instanceof VerificationStep) {
			presenter.onActivityResult(requestCode, resultCode, data);
		}
	}
}
