/*
 * Business-license certification form for company name, short name, license number and one license
 * photo. Every text change and every returning picker result calls updateSubmitState, which
 * enables submit only when all three trimmed lengths are in range and an image is selected. On
 * submit, a null licenseImageUrl means a local file: ImageUploadTask uploads it, and the success
 * callback tagged 10000 sends CertificationRequest with the returned imageUrl. A non-null
 * licenseImageUrl is submitted directly. Success tagged 4002 opens PublishCompleteActivity and
 * closes this screen; any failure dismisses the loading dialog and shows a toast.
 */
package com.cyroza.mx.MMBoard.task.mine.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cyroza.mobile.frame.view.ToastUtils;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.base.BaseActivity;
import com.cyroza.mx.MMBoard.common.util.NetworkUtils;
import com.cyroza.mx.MMBoard.common.util.PermissionUtils;
import com.cyroza.mx.MMBoard.common.view.AlertDialogBuilder;
import com.cyroza.mx.MMBoard.common.view.ImagePreviewInfoActivity;
import com.cyroza.mx.MMBoard.common.view.LoadingDialog;
import com.cyroza.mx.MMBoard.manger.net.NetCallback;
import com.cyroza.mx.MMBoard.task.mine.dialog.CertificationExamplesDialog;
import com.cyroza.mx.MMBoard.task.mine.request.CertificationRequest;
import com.cyroza.mx.MMBoard.task.publish.activity.PublishCompleteActivity;
import com.cyroza.mx.MMBoard.task.publish.upload.ImageUploadTask;
import com.cyroza.mx.MMBoard.task.publish.utils.GlideImageLoader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 营业执照资质提交
 */

public class CertificationActivity extends BaseActivity implements View.OnClickListener, NetCallback {

    private ImageView addImageView;
    private ImagePicker imagePicker;
    /**
     * Only element 0 is shown and uploaded. Picker and preview results replace the whole list, and
     * it becomes null if a result lacks the extra.
     */
    ArrayList<ImageItem> selectedImages = new ArrayList<>();// 当前选中的图片
    /**
     * Checked before the grid picker opens; a missing grant is requested with code 2.
     */
    String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    TextView pushButton;
    private EditText nameEdit;
    private EditText shortNameEdit;
    private EditText numberEdit;
    TextView nameCountView;
    TextView shortCountView;
    TextView numberCountView;
    private String tag = CertificationActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_certification);
        // Assigns the private loadingDialog declared further down, so onClick can show it without
        // a null check.
        loadingDialog = new LoadingDialog(this);
        initImagePicker();
        initViews();
        initListeners();
        // When the "data" extra holds a JSON object, its fields prefill the form. Its
        // bizLicenseImg URL becomes licenseImageUrl, so a submit without a newly picked image
        // skips the upload.
        String jsonString = getIntent().getStringExtra("data");
        if (jsonString != null){
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                String companyName =jsonObject.optString("companyName");
                String shortName =jsonObject.optString("shortName");
                String bizLicenseNumber =jsonObject.optString("bizLicenseNumber");
                licenseImageUrl =jsonObject.optString("bizLicenseImg");
                ImageItem imageItem = new  ImageItem();
                // The remote URL is stored as both imageUrl and path, so the preview screen and
                // the rl_img check treat it like a picked image.
                imageItem.imageUrl=licenseImageUrl;
                imageItem.path=licenseImageUrl;
                selectedImages.add( imageItem);
                nameEdit.setText(companyName);
                // optString returns "" for a missing key, so length() here gives 0 rather than
                // failing.
                nameEdit.setSelection(companyName.length());
                shortNameEdit.setText(shortName);
                numberEdit.setText(bizLicenseNumber);
                Glide.with(this).load(licenseImageUrl).asBitmap().placeholder(R.mipmap.banner_default).into(addImageView);
                // These lines run after setText has already fired the watchers and
                // updateSubmitState. They override that result and leave submit disabled until the
                // next edit or picker result.
                pushButton.setSelected(true);
                pushButton.setEnabled(false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    TextView descView;
    @Override
    protected void initViews() {
        super.initViews();
        descView = (TextView) findViewById(R.id.tv_desc);
        // Html.fromHtml renders the font tag, so the example keywords appear in a darker color.
        descView.setText(Html.fromHtml("企业简称能让别人记住你，可以是<font color='#2A2A2A'>品牌名/知识产权名/名称</font>关键字示例：“云帆”为云帆科技有限公司的简称"));
        addImageView = (ImageView) findViewById(R.id.iv_add);
        pushButton = (TextView) findViewById(R.id.btn_push);
        nameEdit = (EditText) findViewById(R.id.et_name);
        shortNameEdit = (EditText) findViewById(R.id.et_short);
        numberEdit = (EditText) findViewById(R.id.et_number);
        nameCountView = (TextView) findViewById(R.id.tv_name_num);
        shortCountView = (TextView) findViewById(R.id.tv_short_num);
        numberCountView = (TextView) findViewById(R.id.tv_number_num);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Selected true always pairs with enabled false; updateSubmitState flips both together.
        pushButton.setSelected(true);
        pushButton.setEnabled(false);
        // btn_push is the same view as pushButton; all four clicks are routed to onClick by view
        // id.
        findViewById(R.id.btn_push).setOnClickListener(this);
        findViewById(R.id.rl_img).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_examples).setOnClickListener(this);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The counter shows the raw length, but updateSubmitState trims. For example, "
                // abc  " shows 7 in grey, yet its trimmed length of 3 keeps submit disabled.
                nameCountView.setText(charSequence.length() + "");
                updateSubmitState();
                // The 5–50 range matches the name rule in updateSubmitState.
                if (charSequence.length() >= 5 && charSequence.length() <= 50) {
                    nameCountView.setTextColor(getResources().getColor(R.color.gray_66));
                } else {
                    nameCountView.setTextColor(getResources().getColor(R.color.red));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        shortNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                shortCountView.setText(charSequence.length() + "");
                updateSubmitState();
                // The short-name range is 1–10, the same as in updateSubmitState.
                if (charSequence.length() >= 1 && charSequence.length() <= 10) {
                    shortCountView.setTextColor(getResources().getColor(R.color.gray_66));
                } else {
                    shortCountView.setTextColor(getResources().getColor(R.color.red));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                numberCountView.setText(charSequence.length() + "");
                updateSubmitState();
                // The license-number range is 5–20, the same as in updateSubmitState.
                if (charSequence.length() >= 5 && charSequence.length() <= 20) {
                    numberCountView.setTextColor(getResources().getColor(R.color.gray_66));
                } else {
                    numberCountView.setTextColor(getResources().getColor(R.color.red));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Measures trimmed lengths: name 5–50, short name 1–10, number 5–20, plus at least one image.
     * For example, a 4-character name keeps submit disabled whatever the other fields hold.
     */
    void updateSubmitState() {
        int nameCount = nameEdit.getText().toString().trim().length();
        int shortCount = shortNameEdit.getText().toString().trim().length();
        int numberCount = numberEdit.getText().toString().trim().length();
        if ((nameCount < 5 || nameCount > 50) || (shortCount < 1 || shortCount > 10) || (numberCount < 5 || numberCount > 20)
                || selectedImages == null || selectedImages.size() <= 0) {
            pushButton.setSelected(true);
            pushButton.setEnabled(false);
        } else {
            pushButton.setSelected(false);
            pushButton.setEnabled(true);
        }
    }

    private void initImagePicker() {
        // Prepares the picker instance before any ImageGridActivity launch and installs
        // GlideImageLoader for it.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());//设置图片加载器
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setMultiMode(false);
    }

    /**
     * A non-null value is a URL already on the server. It is cleared when a local image is picked,
     * which forces an upload on the next submit.
     */
    private String licenseImageUrl;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1004 carries picked items under extra_result_items, and 1005 carries the
        // preview's items under extra_image_items.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                //从图片选择返回的数据
                selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (selectedImages != null && selectedImages.size() > 0) {
                    ImageItem imageItem = selectedImages.get(0);
                    if (!StringUtils.isEmpty(imageItem.path)) {
                        // Dropping the remote URL makes the next submit upload this local path
                        // first.
                        licenseImageUrl=null;
                        Glide.with(this).load(imageItem.path).asBitmap().placeholder(R.mipmap.banner_default).into(addImageView);
                    }
                }
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //从图片选择返回的数据
            selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
            // An empty list puts the add-image placeholder back; licenseImageUrl keeps its value.
            if (selectedImages != null && selectedImages.size() == 0) {
                addImageView.setImageResource(R.mipmap.publish_icon_add_img);
            }
        }
        // Runs after every result, so the button follows the new image list.
        updateSubmitState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // With an image, this opens the preview; without one, it checks permission and then
            // opens the grid picker. Both use request 100, so onActivityResult handles their
            // results.
            case R.id.rl_img:
                //判断有没有上传过图片
                if (selectedImages != null && selectedImages.size() != 0) {
                    //显示图片
                    Intent intent = new Intent(CertificationActivity.this, ImagePreviewInfoActivity.class);
                    intent.putExtra("extra_image_items", selectedImages);
                    intent.putExtra("extra_from_items", true);
                    startActivityForResult(intent, 100);
                } else {
                    //首先检验权限
                    boolean requestPermission = PermissionUtils.checkPermissionAllGranted(this, permissions);
                    if (!requestPermission) {
                        // Code 2 continues in onRequestPermissionsResult, which opens the picker
                        // once every permission is granted.
                        ActivityCompat.requestPermissions(this, permissions, 2);
                    } else {
                        Intent intent = new Intent(this, ImageGridActivity.class);
                        intent.putExtra("openType", "images");
                        startActivityForResult(intent, 100);
                    }
                }
                break;
            case R.id.tv_examples:
                new CertificationExamplesDialog(this).show();
                break;
            case R.id.btn_push:

                // When offline, nothing is sent and the loading dialog stays hidden.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    new AlertDialogBuilder(this)
                            .builder()
                            .setMessage("当前网络不太顺畅，请稍后再试~")
                            .setButton(getResources().getString(R.string.publish_error_toast), this)
                            .show();
                } else {
                    // The dialog stays up through both the upload and the submit, until the 4002
                    // success branch or onRequestFailure dismisses it.
                    loadingDialog.show();
                    if (licenseImageUrl == null) {
                        // The upload reports through this NetCallback; onRequestSuccess with tag
                        // 10000 then chains the form submit.
                        new ImageUploadTask(this, this, selectedImages.get(0).path).execute();
                    } else {
                        new CertificationRequest(this, this).submit(nameEdit.getText().toString().trim(), shortNameEdit.getText().toString().trim(),
                                numberEdit.getText().toString().trim(), licenseImageUrl);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestStart(Object tag) {

    }

    @Override
    public void onRequestEnd(Object tag) {

    }

    @Override
    public void onRequestSuccess(JSONObject returnMessage, Object tag) {
        // tag is cast to Integer, so every callback must pass an Integer. The 10000 branch submits
        // the form with the reply's imageUrl; the 4002 branch ends the flow.
        if ((Integer) tag == 10000) {
            if (returnMessage != null) {
                String filePath = returnMessage.optString("filePath");
                String imageUrl = returnMessage.optString("imageUrl");
                new CertificationRequest(this, this).submit(nameEdit.getText().toString().trim(), shortNameEdit.getText().toString().trim(),
                        numberEdit.getText().toString().trim(), imageUrl);
            }
        } else if ((Integer) tag == 4002) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            Intent intent = new Intent(this, PublishCompleteActivity.class);
            // from=1 is passed to PublishCompleteActivity, and this screen finishes right after
            // launching it.
            intent.putExtra("from", 1);
            startActivityForResult(intent, 3);
            finish();
        }
    }

    /**
     * Assigned in onCreate and dismissed by the success and failure callbacks.
     */
    private LoadingDialog loadingDialog;

    @Override
    public void onRequestFailure(String error, Object tag) {
        // An upload failure and a submit failure end the same way, and the form stays filled for
        // another attempt.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ToastUtils.showToast(this, "提交失败");
    }

    //获取权限的结果
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // The loop stops at the first denied permission.
        boolean allGranted = true;

        for (int i = 0; i < grantResults.length; i++){
            if (grantResults[i] == PackageManager.PERMISSION_DENIED){
                allGranted = false;
                // A false rationale result after a denial means the system prompt will not be
                // shown again. The dialog therefore offers this app's settings page instead.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,permissions[i])){
                    String btnText = getResources().getString(R.string.cancel);
                    new AlertDialog.Builder(this)
                            .setMessage("获取权限失败:将导致部分功能无法正常使用，需要到设置页面手动授权")
                            .setPositiveButton(getResources().getString(R.string.goto_authorize), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // The package URI selects this app's own details screen in
                                    // Settings.
                                    Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            }).setNegativeButton(btnText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    }).show();
                }
                break;
            }
        }
        // Nothing further runs unless every permission was granted; an empty grantResults also
        // counts as all granted.
        if (allGranted){
            switch (requestCode){
                //图片选择
                case 2:
                    // Code 2 leaves the switch and falls through to the picker launch below.
                    break;
                case 200:
                    //如果有权限
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Code 200 saves the bundled example image to the media store and returns
                        // before the picker launch.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.cerification_examples);
                        MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "cerification_examples", "");
                        return;
                    }
                    // Reached when grantResults is empty; the toast is then followed by the picker
                    // launch below.
                    Toast.makeText(this, "禁止了手机读写权限,图片无法保存到本地", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    // Other codes are passed to the superclass and return without opening the
                    // picker.
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    return;
            }
            // Reached for code 2, and for code 200 without a granted first result; opens the grid
            // picker under request 100.
            Intent intent = new Intent(this, ImageGridActivity.class);
            intent.putExtra("openType", "images");
            startActivityForResult(intent, 100);
        }
    }
}
