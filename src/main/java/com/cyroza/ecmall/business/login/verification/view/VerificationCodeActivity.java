/*
 * Shows the code-entry screen of the verification flow and acts as the view for a VerifyPhoneStep
 * presenter. onCreate reads the type id and jump parameters from the intent, builds the presenter,
 * wires the views and then asks the presenter for its hint. The presenter pushes text and settings
 * back through showTip, showPhone, setCodeChangedListener and setCodeLength. The resend link stays
 * locked while a countdown runs, and typeId decides how the title buttons close the screen and
 * which result code they leave.
 */
package com.cyroza.ecmall.business.login.verification.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cyroza.ecmall.business.login.verification.VerificationLauncher;
import com.cyroza.ecmall.business.login.verification.contract.AbstractVerificationStep;
import com.cyroza.ecmall.business.login.verification.contract.VerificationCodeView;
import com.cyroza.ecmall.business.login.verification.contract.VerificationStep;
import com.cyroza.ecmall.business.login.verification.presenter.VerificationHelper;
import com.cyroza.ecmall.business.login.verification.presenter.VerifyPhoneStep;
import com.cyroza.ecmall.core.ui.activity.AbsSubActivity;
import com.cyroza.ecmall.core.util.view.CustomDialogUtil;
import com.cyroza.ecmall.core.widget.titleBar.template.TitleLeftTemplateBack;
import com.cyroza.ecmall.core.widget.titleBar.template.TitleRightTemplateImage;
import com.cyroza.ecmall.login.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.gome.widget.verification.VerificationAction;
import org.gome.widget.verification.VerificationEditText;

public class VerificationCodeActivity extends AbsSubActivity implements View.OnClickListener, VerificationCodeView {

    private Context context;
    private TextView titleView;
    private TextView descView;
    private VerificationEditText codeInput;
    private TextView reloadView;
    private VerificationStep presenter;
    private CountDownTimer countDownTimer;
    /**
     * True while a countdown runs; updateReloadEnabled reads it, so the resend link stays disabled
     * until onFinish or a non-positive start clears it.
     */
    private boolean counting;
    private int typeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verification_code);
        context = this;
        initPresenter();
        initViews();
    }

    public void initPresenter() {
        Intent intent = getIntent();
        // Defaults to 0 so that a missing intent or extra still yields a presenter; params then
        // stays null and is passed on unchanged.
        typeId = 0;
        VerificationLauncher.VerificationParams params = null;
        if (null != intent) {
            typeId = intent.getIntExtra("EXTRA_TYPE_ID", 0);
            params = (VerificationLauncher.VerificationParams) intent.getSerializableExtra("EXTRA_JUMP_PARAMS");
        }
        // Both branches build a VerifyPhoneStep, so every typeId gets the same presenter class,
        // with typeId passed through.
        switch (typeId) {
            case 0:
                presenter = new VerifyPhoneStep(this, this, params, typeId);
                break;
            default:
                presenter = new VerifyPhoneStep(this, this, params, typeId);
                break;
        }
    }

    private void initViews() {
        addTitleLeft(new TitleLeftTemplateBack(this, new TitleLeftTemplateBack.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For typeId 100 the back arrow leaves result -2 before finishing; other types
                // finish without setting a result.
                if(100 == typeId) {
                    setResult(-2);
                }
                finish();
            }
        }));
        setHideLine(true);
        // The close button is added only for types 1, 2, 100 and 101. Type 1 sets result 10001,
        // types 2 and 101 just finish, and type 100 opens VerificationHelper's cancel dialog
        // instead of closing.
        if(2 == typeId || 1 == typeId || 100 == typeId || 101 == typeId) {
            addTitleRight(new TitleRightTemplateImage(this,
                    R.drawable.title_bar_close,
                    new TitleRightTemplateImage.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(2 == typeId) {
                                finish();
                            }else if(1 == typeId) {
                                setResult(10001);
                                finish();
                            }else if(101 == typeId) {
                                finish();
                            } else {
                                VerificationHelper.showCancelUpgradeDialog(context);
                            }

                        }
                    }));
        }
        titleView = (TextView) findViewById(R.id.verification_msg_title);
        descView = (TextView) findViewById(R.id.verification_msg_des);
        codeInput = (VerificationEditText) findViewById(R.id.verification_edit_parent);
        reloadView = (TextView) findViewById(R.id.verification_edit_reLoad);

        // LinkMovementMethod lets clickable spans in the description respond to taps, and the
        // transparent highlight hides the tap flash.
        descView.setHighlightColor(Color.TRANSPARENT);
        descView.setMovementMethod(LinkMovementMethod.getInstance());
        reloadView.setOnClickListener(this);
        // Must come last, because the presenter calls back into showTip and showPhone, which need
        // titleView and descView already bound.
        presenter.showHint();
    }

    @Override
    public void onBackPressed() {
        if(100 == typeId) {
            setResult(-2);
        }
        super.onBackPressed();
    }


    public void startCountDown(final int seconds) {
        // A zero or negative value skips the timer and unlocks the link at once, showing the
        // get-again text.
        if (seconds <= 0) {
            counting = false;
            reloadView.setText("重新获取");
            updateReloadEnabled();
        } else {
            counting = true;
            reloadView.setEnabled(false);
            reloadView.setText(String.format(Locale.CHINA, "%ds", seconds));
            // Example: 60 seconds builds a 60000 ms timer with 1000 ms ticks. The label starts as
            // "60s", each tick decrements remaining and shows it in the resend form, and onFinish
            // clears counting and re-enables the link.
            countDownTimer = new CountDownTimer(1000 * seconds, 1000) {
                private int remaining = seconds;

                @Override
                public void onTick(long millisUntilFinished) {
                    remaining--;
                    reloadView.setText(String.format(Locale.CHINA, "重新发送(%d)", remaining));
                }

                @Override
                public void onFinish() {
                    counting = false;
                    reloadView.setText("重新发送");
                    updateReloadEnabled();
                }
            };
            countDownTimer.start();
        }
    }

    public void updateReloadEnabled() {
        reloadView.setEnabled(!counting);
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
    public void setCodeChangedListener(int count, VerificationAction.OnVerificationCodeChangedListener changedListener) {
        codeInput.setFigures(count);
        codeInput.setOnVerificationCodeChangedListener(changedListener);
    }

    @Override
    public String getCode() {
        return codeInput.getEditableText().toString();
    }

    /**
     * The count from the presenter is used as the countdown length in seconds; the number of digit
     * boxes is set through setCodeChangedListener.
     */
    @Override
    public void setCodeLength(int count) {
        startCountDown(count);
    }

    @Override
    public void showDetails(List<String> tips) {
        // Each tip becomes a one-entry map under key "value", which SimpleAdapter binds to
        // verification_tips_value in each row; the list is then shown in a bottom dialog.
        ListView contentView = (ListView) View.inflate(this, R.layout.verification_tips_list, null);
        List<Map<String, String>> list = new ArrayList<>();
        for(int i = 0; i < tips.size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("value", tips.get(i));
            list.add(map);
        }
        ListAdapter adapter = new SimpleAdapter(this, list, R.layout.verification_tips_list_item, new String[] {"value"}, new int[] {R.id.verification_tips_value});
        contentView.setAdapter(adapter);
        CustomDialogUtil.showBottomViewDialog(this,
                contentView, true);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.verification_edit_reLoad) {
            presenter.sendCode();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks so they no longer write to reloadView after the activity
        // is destroyed.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only presenters extending AbstractVerificationStep receive activity results.
        if (presenter instanceof AbstractVerificationStep) {
            ((AbstractVerificationStep) presenter).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void clear() {
        // Empties codeInput and shows the soft keyboard for it.
        codeInput.setText("");
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(codeInput,0);
    }
}
