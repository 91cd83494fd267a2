/*
 * Lets the user crop the image whose path arrives in the "path" extra and upload it as the profile
 * picture. The first tap on select clips the image, saves it under Constant.HEAD and keeps the
 * resulting File, and the upload goes through UpdateUserInfo with this activity as its
 * CallBackView. On success the avatar path in the application's login bean is updated, RESULT_OK
 * is set and the screen closes. On failure a toast appears and select can be tapped again.
 */
package com.cyroza.mx.MMBoard.task.mine.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyroza.mobile.frame.view.ToastUtils;
import com.cyroza.mx.MMBoard.MainApplication;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.base.BaseActivity;
import com.cyroza.mx.MMBoard.common.util.Constant;
import com.cyroza.mx.MMBoard.common.util.FileUtils;
import com.cyroza.mx.MMBoard.common.view.LoadingDialog;
import com.cyroza.mx.MMBoard.manger.net.CallBackView;
import com.cyroza.mx.MMBoard.task.mine.presenter.UpdateUserInfo;
import com.cyroza.mx.MMBoard.task.mine.view.ClipImageLayout;

import java.io.File;

import org.json.JSONObject;

public class EditHeadActivity extends BaseActivity implements View.OnClickListener, CallBackView {
    private static final String TAG = EditHeadActivity.class.getSimpleName();
    private ClipImageLayout clipImageLayout;
    private TextView tv_cancel, tv_select;
    private LoadingDialog loadingDialog;
    private String filePath;
    private String path;
    /**
     * Non-null once the crop has been saved; later taps upload the same filePath without clipping
     * again.
     */
    private File file;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_edit_head);
        clipImageLayout = (ClipImageLayout) findViewById(R.id.clipimagelayout);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_select = (TextView) findViewById(R.id.tv_select);
        path = getIntent().getStringExtra("path");
        clipImageLayout.setSrc(this, path);

        tv_cancel.setOnClickListener(this);
        tv_select.setOnClickListener(this);
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    public void onClick(View view) {
        Bitmap bitmap;
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_select:
                if (file == null) {
                    bitmap = clipImageLayout.clip();
                    // The saved file is named after the source file without folder or extension:
                    // "/sdcard/DCIM/a.jpg" gives "a". When the last dot lies before the last
                    // slash, as in "/x.y/photo", end moves to the path length and the name is
                    // "photo".
                    int start = path.lastIndexOf('/') + 1;
                    int end = path.lastIndexOf('.');
                    if (end < start) {
                        end = path.length();
                    }
                    String name = path.substring(start, end);
                    filePath = FileUtils.savePhotoToSDCard(bitmap, Constant.HEAD, name);
                    if (filePath != null) {
                        file = new File(filePath);
                    } else {
                        // When saving fails no upload starts and file stays null, so the next tap
                        // clips and saves again.
                        break;
                    }
                }
                loadingDialog.show();
                // Passes 103 with the saved path; the answer comes back through showData or
                // showFailureMessage.
                new UpdateUserInfo(EditHeadActivity.this, EditHeadActivity.this).getData(103, filePath);
                break;
        }
    }

    @Override
    public void showLoading(Object o) {

    }

    @Override
    public void hideLoading(Object o) {

    }

    @Override
    public void showData(JSONObject obj, Object flag) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // filePath is the saved crop, so the stored avatar points at the uploaded file.
        MainApplication.getInstance().loginBean.setMemberIcon(this, filePath);
        setResult(RESULT_OK);
        finish();
        ToastUtils.showToast(this, getResources().getString(R.string.information_update_success));
    }

    @Override
    public void showFailureMessage(String s, Object o) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ToastUtils.showToast(this, getResources().getString(R.string.information_update_fail));
    }
}
