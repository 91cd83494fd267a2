/*
 * Shows the current enterprise certification state and lets the user cancel it, edit it, or
 * preview the license image. onCreate binds the views and either shows a network-error panel or
 * asks CertificationPresenter for the certification info. Results come back through the
 * NetCallback methods, where the Integer tag in obj picks the branch: 4002 handles the info load
 * and 4001 handles cancellation. A successful load stores certificationData and licenseImageUrl.
 * Later clicks read them, so editing and preview depend on that first load.
 */
package com.cyroza.mx.MMBoard.task.mine.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cyroza.mobile.frame.view.ToastUtils;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.util.NetworkUtils;
import com.cyroza.mx.MMBoard.common.base.BaseActivity;
import com.cyroza.mx.MMBoard.common.view.CustomAlertDialog;
import com.cyroza.mx.MMBoard.common.view.LoadingDialog;
import com.cyroza.mx.MMBoard.manger.net.NetCallback;
import com.cyroza.mx.MMBoard.task.jinxuan.activity.SaveImageActivity;
import com.cyroza.mx.MMBoard.task.mine.dialog.CertificationExamplesDialog;
import com.cyroza.mx.MMBoard.task.mine.presenter.CertificationPresenter;

import org.json.JSONObject;

/**
 * 认证状态
 */
public class CertificationStatusActivity extends BaseActivity implements View.OnClickListener, NetCallback {

    //认证中
    private RelativeLayout verifyingLayout;
    public ProgressBar loadingBar;
    public Button reloadButton;
    private TextView failReasonText;
    private TextView companyNameText;
    private TextView shortNameText;
    private TextView licenseNumberText;
    private TextView cancelText;
    private TextView editView;
    private TextView descText;
    private ImageView licenseImage;
    /**
     * Covers the content until a 4002 load succeeds; showLoadingLayout reveals it again with a
     * message and reload button.
     */
    private View loadingLayout;
    private TextView toastText;
    private View completeView;


    /**
     * Null until a 4002 load succeeds; the iv_add preview wraps whatever value it holds in a
     * one-element array.
     */
    String licenseImageUrl;
    /**
     * Raw JSON from the last successful info load; the edit button does nothing while this is
     * null.
     */
    JSONObject certificationData;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_certification_state);
        initView();
        // An extra of 2 switches to the rejected layout before any data arrives; the default 0
        // keeps the in-progress layout until the server status is known.
        if (getIntent().getIntExtra("verifyStatus", 0) == 2) {
            verifyingLayout.setVisibility(View.GONE);
            failReasonText.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.VISIBLE);
            editView.setVisibility(View.VISIBLE);
        }
        // Offline, no request is sent; the loading panel shows the spinner hidden, the network
        // error text and the reload button instead.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showLoadingLayout(View.GONE, getResources().getString(R.string.network_error));
        } else {
            new CertificationPresenter(this, this).getCertificationInfo();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        loadingDialog = new LoadingDialog(this);
        descText = (TextView) findViewById(R.id.tv_desc);
        // Html.fromHtml is needed so the font tag renders the middle phrase in its own colour
        // rather than as literal markup.
        descText.setText(Html.fromHtml("企业简称能让别人记住你，可以是<font color='#2A2A2A'>品牌名/知识产权名/名称</font>关键字示例：“星辰”为星辰科技集团的简称"));
        verifyingLayout = (RelativeLayout) findViewById(R.id.rl_state_ing);
        failReasonText = (TextView) findViewById(R.id.tv_fail_desc);
        companyNameText = (TextView) findViewById(R.id.tv_name);
        shortNameText = (TextView) findViewById(R.id.tv_short);
        licenseNumberText = (TextView) findViewById(R.id.tv_number);
        licenseImage = (ImageView) findViewById(R.id.iv_add);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        editView = (TextView) findViewById(R.id.tv_edit);
        loadingLayout = findViewById(R.id.layout_loading);
        loadingBar = (ProgressBar) findViewById(R.id.loading_prgbar);
        reloadButton = (Button) findViewById(R.id.btn_reload);
        toastText = (TextView) findViewById(R.id.tv_toast);
        completeView = findViewById(R.id.view_complete);
        // Every clickable view shares this activity's onClick, which dispatches on the view id.
        findViewById(R.id.tv_examples).setOnClickListener(this);
        reloadButton.setOnClickListener(this);
        licenseImage.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        editView.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

    }

    @Override
    public void onRequestStart(Object obj) {

    }

    @Override
    public void onRequestEnd(Object obj) {

    }

    @Override
    public void onRequestSuccess(JSONObject data, Object obj) {
        // The unboxing cast means obj must be a non-null Integer tag; only tags 4002 and 4001 are
        // acted on.
        if ((int) obj == 4002 && data != null) {
            this.certificationData = data;
            loadingLayout.setVisibility(View.GONE);
            String companyName = data.optString("companyName");
            String shortName = data.optString("shortName");
            String bizLicenseNumber = data.optString("bizLicenseNumber");
            licenseImageUrl = data.optString("bizLicenseImg");
            String rejectReason = data.optString("rejectReasons");
            // A missing approveStatus defaults to -2, which counts as having no certification. -1
            // shows the rejection reason, 1 shows the approved panel, and -2 opens
            // CertificationActivity. Any other value, for example 0, keeps the layout from
            // onCreate.
            int status = data.optInt("approveStatus", -2);
            if (status == -1) {
                verifyingLayout.setVisibility(View.GONE);
                failReasonText.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.VISIBLE);
                editView.setVisibility(View.VISIBLE);
                failReasonText.setText("未通过认证原因：" + rejectReason);
            } else if (status == 1) {
                cancelText.setVisibility(View.VISIBLE);
                completeView.setVisibility(View.VISIBLE);
                // Rebinds the view fields to the copies inside completeView, so the setText and
                // Glide calls below fill the approved panel. The new image view needs its own
                // click listener.
                companyNameText = (TextView) completeView.findViewById(R.id.tv_name);
                shortNameText = (TextView) completeView.findViewById(R.id.tv_short);
                licenseNumberText = (TextView) completeView.findViewById(R.id.tv_number);
                licenseImage = (ImageView) completeView.findViewById(R.id.iv_add);
                licenseImage.setOnClickListener(this);
            } else if (status == -2) {
                startActivity(new Intent(CertificationStatusActivity.this, CertificationActivity.class));
                finish();
            }
            companyNameText.setText(companyName);
            shortNameText.setText(shortName);
            licenseNumberText.setText(bizLicenseNumber);
            // banner_default is shown until Glide finishes loading the license bitmap.
            Glide.with(this).load(licenseImageUrl).asBitmap().placeholder(R.mipmap.banner_default).into(licenseImage);
        } else if ((int) obj == 4001) {
            // The dialog was shown by the confirm click before the cancel request and must be
            // closed on success and on failure.
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
            ToastUtils.showToast(CertificationStatusActivity.this,"认证取消成功");
            finish();
        }
    }

    @Override
    public void onRequestFailure(String errorMsg, Object obj) {
        // A failed info load keeps the content hidden and shows the server message with the reload
        // button.
        if ((int) obj == 4002) {
            showLoadingLayout(View.GONE, errorMsg);
        } else if ((int) obj == 4001) {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
            ToastUtils.showToast(CertificationStatusActivity.this,"认证取消失败");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_examples:
                new CertificationExamplesDialog(this).show();
                break;
            case R.id.tv_cancel:
                // Offline, a one-button notice is shown; online, a two-button confirmation is
                // shown. Both dialogs get this activity as listener, so their button clicks arrive
                // in this switch.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    new CustomAlertDialog(this).builder().setMsg("当前网络不太顺畅，请稍后再试~").
                            setNegativeButton(getResources().getString(R.string.publish_error_toast), this).show();
                } else {
                    new CustomAlertDialog(this).builder().setMsg("取消认证后信息需要重新编写，请确认是否取消认证~").
                            setNegativeButton("取消", this).setPositiveButton("确定", this).show();
                }

                break;
            case R.id.tv_edit:
                if (certificationData == null) {
                    break;
                }
                Intent intent = new Intent(this, CertificationActivity.class);
                // Passes the loaded JSON as a string extra so the edit screen can prefill it;
                // finish removes this status screen from the back stack.
                intent.putExtra("data", certificationData.toString());
                startActivity(intent);
                finish();
                break;
            case R.id.btn_pos:
                // Shown before the request so that both 4001 callbacks have something to dismiss.
                loadingDialog.show();
                new CertificationPresenter(this, this).cancelCertification();
                break;
            case R.id.btn_reload:
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    showLoadingLayout(View.GONE, getResources().getString(R.string.network_error));
                } else {
                    // Resets the panel to its spinner-only state; loadingLayout stays visible
                    // until a 4002 success hides it.
                    loadingBar.setVisibility(View.VISIBLE);
                    toastText.setVisibility(View.GONE);
                    reloadButton.setVisibility(View.GONE);
                    new CertificationPresenter(this, this).getCertificationInfo();
                }
                break;
           case R.id.iv_add:
                // The image viewer takes an array of URLs plus a start index; here it always gets
                // one entry at index 0.
                String[] imgs = {licenseImageUrl};
                Intent intent1 = new Intent(this, SaveImageActivity.class);
                intent1.putExtra("imgUrls", imgs);
                intent1.putExtra("img_index", 0);
                startActivity(intent1);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }


    /**
     * state is a View visibility constant applied to the spinner. A null content leaves the
     * message view as it was, and the reload button is always shown.
     */
    public void showLoadingLayout(int state, String content) {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(state);
        if (content != null) {
            toastText.setVisibility(View.VISIBLE);
            toastText.setText(content);
        }
        reloadButton.setVisibility(View.VISIBLE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // On grant, the bundled example image is decoded and inserted into the MediaStore
            // gallery; a denial or an empty result array shows a toast instead.
            case 200:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.cerification_examples);
                    MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "cerification_examples", "");
                } else {
                    Toast.makeText(CertificationStatusActivity.this, "禁止了手机读写权限,图片无法保存到本地", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
