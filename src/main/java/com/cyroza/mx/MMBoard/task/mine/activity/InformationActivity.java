/*
 * Shows and edits the signed-in user's avatar, nickname, gender and birthday. initData fills the
 * views from the shared LoginBean and runs again after each successful change. Gender and birthday
 * are picked in dialogs and sent through UpdateUserInfo, whose showData callback writes the value
 * into the LoginBean. Avatar edits go from camera or album to EditHeadActivity, and name edits go
 * to UpdateNameActivity; onActivityResult refreshes the views when either returns.
 */
package com.cyroza.mx.MMBoard.task.mine.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyroza.mobile.frame.view.ToastUtils;
import com.cyroza.mobile.login.LoginResult;
import com.cyroza.mx.MMBoard.MainApplication;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.base.BaseActivity;
import com.cyroza.mx.MMBoard.common.util.Constant;
import com.cyroza.mx.MMBoard.common.util.FileUtils;
import com.cyroza.mx.MMBoard.common.util.NumberUtil;
import com.cyroza.mx.MMBoard.common.view.GlideCircleTransform;
import com.cyroza.mx.MMBoard.common.view.PhotoSelectPopWindow;
import com.cyroza.mx.MMBoard.manger.net.CallBackView;
import com.cyroza.mx.MMBoard.task.mine.bean.LoginBean;
import com.cyroza.mx.MMBoard.task.mine.presenter.UpdateUserInfo;

import org.json.JSONObject;

/**
 * 个人资料：头像、昵称、性别、生日
 */
public class InformationActivity extends BaseActivity implements View.OnClickListener, CallBackView {

    /**
     * onActivityResult tells results apart by these codes; camera and album results lead on to
     * REQUEST_HEAD.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;
    private static final int REQUEST_HEAD = 3;
    private static final int REQUEST_NAME = 4;
    /**
     * A gender code g maps to GENDERS[g - 1], so 1 selects the first entry and 2 the second.
     */
    private static final String[] GENDERS = {"男", "女"};

    private ImageView iv_head;
    private TextView tv_name, tv_gender, tv_birthday;
    private PhotoSelectPopWindow photoSelectPopWindow;
    private LoginBean loginBean;
    /**
     * These hold the value just sent, so showData can store it once the server accepts it. A
     * second pick made before the reply overwrites it.
     */
    private int gender;
    private String birthday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_information);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.information_title));
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_head).setOnClickListener(this);
        findViewById(R.id.rl_name).setOnClickListener(this);
        findViewById(R.id.rl_gender).setOnClickListener(this);
        findViewById(R.id.rl_birthday).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The bean is read from the application object on every call, so values written into it
        // show up on refresh.
        loginBean = MainApplication.getInstance().loginBean;
        LoginResult result = loginBean.getLoginResult();
        tv_name.setText(loginBean.getNikeName());
        // A null gender becomes 0 without calling the parser; otherwise NumberUtil.parseInt
        // supplies the value, with 0 as its fallback.
        int g = result.gender == null ? 0 : NumberUtil.parseInt(result.gender, 0);
        // Only 1 and 2 index GENDERS; 0 or any other code shows the unset text.
        tv_gender.setText(g == 1 || g == 2 ? GENDERS[g - 1] : "未设置");
        tv_birthday.setText(result.birthday == null || result.birthday.isEmpty() ? "未设置" : result.birthday);
        Glide.with(this).load(loginBean.getMemberIcon()).placeholder(R.mipmap.mine_head_logout)
                .transform(new GlideCircleTransform(this)).into(iv_head);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The caller gets RESULT_OK on every exit, here and in onBackPressed, whether or
                // not anything changed.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.rl_head:
                // The pop-up is built once and receives this activity as its click listener, so
                // its takePhoto and tv_image buttons arrive in the cases below.
                if (photoSelectPopWindow == null) {
                    photoSelectPopWindow = new PhotoSelectPopWindow(this, this);
                }
                photoSelectPopWindow.showPopupWindow(v);
                break;
            case R.id.takePhoto://拍照
                photoSelectPopWindow.dismiss();
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                break;
            case R.id.tv_image://相册
                photoSelectPopWindow.dismiss();
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
                break;
            case R.id.rl_name:
                startActivityForResult(new Intent(this, UpdateNameActivity.class), REQUEST_NAME);
                break;
            case R.id.rl_gender:
                new AlertDialog.Builder(this).setItems(GENDERS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dialog index 0 or 1 becomes gender 1 or 2, matching GENDERS[g - 1] in
                        // initData.
                        gender = which + 1;
                        new UpdateUserInfo(InformationActivity.this, InformationActivity.this).getData(UpdateUserInfo.TYPE_GENDER, gender + "");
                    }
                }).show();
                break;
            case R.id.rl_birthday:
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months are zero-based, hence month + 1. For example, year
                        // 1990, month 0, day 1 gives 1990-01-01.
                        birthday = String.format("%04d-%02d-%02d", year, month + 1, day);
                        new UpdateUserInfo(InformationActivity.this, InformationActivity.this).getData(UpdateUserInfo.TYPE_BIRTHDAY, birthday);
                    }
                }, 1990, 0, 1).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result, including a cancelled head or name edit, changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = null;
        if (requestCode == REQUEST_CAMERA && data != null && data.getExtras() != null) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            // The camera returns a bitmap in its extras, which is saved under Constant.HEAD with a
            // millisecond timestamp in its file name.
            path = FileUtils.savePhotoToSDCard(bitmap, Constant.HEAD, "camera_" + System.currentTimeMillis() + ".jpg");
        } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            // The picked content URI is resolved to a file path through the DATA column. If the
            // cursor is null or empty, path stays null and no editor opens.
            Cursor cursor = getContentResolver().query(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
        } else if (requestCode == REQUEST_HEAD || requestCode == REQUEST_NAME) {
            initData();
        }
        // Both photo sources open EditHeadActivity with the file path in the "path" extra, and its
        // result returns as REQUEST_HEAD.
        if (path != null) {
            Intent intent = new Intent(this, EditHeadActivity.class);
            intent.putExtra("path", path);
            startActivityForResult(intent, REQUEST_HEAD);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void showLoading(Object tag) {
    }

    @Override
    public void hideLoading(Object tag) {
    }

    @Override
    public void showData(JSONObject data, Object tag) {
        // The tag is the update type given to UpdateUserInfo and is cast to int, so it has to be
        // an Integer.
        if ((int) tag == UpdateUserInfo.TYPE_GENDER) {
            loginBean.setGender(this, gender);
        } else if ((int) tag == UpdateUserInfo.TYPE_BIRTHDAY) {
            loginBean.setBirthday(this, birthday);
        }
        ToastUtils.showToast(this, getResources().getString(R.string.information_update_success));
        initData();
    }

    @Override
    public void showFailureMessage(String msg, Object tag) {
        // Every failure shows one generic message; msg and tag are ignored, and the pending value
        // stays unsaved.
        ToastUtils.showToast(this, getResources().getString(R.string.information_update_fail));
    }
}
