/*
 * Shows the sample business-license image with a close button and a save button, and either button
 * dismisses the dialog. Saving writes the bundled image into the media store if write-storage
 * permission is already granted. Otherwise it requests that permission with code 200 and leaves
 * the actual save to the host activity's permission-result handler.
 */
package com.cyroza.mx.MMBoard.task.mine.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Toast;

import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.util.PermissionUtils;

/**
 * 营业执照示例图；可保存到相册(无权限时以 200 申请，由所在页面的 onRequestPermissionsResult 保存)
 */
public class CertificationExamplesDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    public CertificationExamplesDialog(Context context) {
        super(context);
        mContext = context;
        setContentView(R.layout.dialog_certification_examples);
        findViewById(R.id.tv_close).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save) {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // The save happens at once only when the permission is already held.
            if (PermissionUtils.checkPermissionAllGranted(mContext, permissions)) {
                MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                        BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.cerification_examples), "cerification_examples", "");
                Toast.makeText(mContext, "示例图已保存到相册", Toast.LENGTH_SHORT).show();
            } else {
                // The cast requires the dialog to be built with an Activity context. The result
                // comes back to that activity under request code 200.
                ActivityCompat.requestPermissions((Activity) mContext, permissions, 200);
            }
        }
        // This runs for every click, so the dialog closes after a save, after a permission request
        // and after close.
        dismiss();
    }
}
