/*
 * Runs the post editor screen. It has a cover image with a title and link behind a switch, body
 * text, up to nine content images, tags and a map location, and it starts blank or is filled from
 * a draft when the intent carries a positive id. Every network task reports back through the
 * NetCallback methods here, which branch on an integer status to tell draft loading, tag loading,
 * image upload and publishing apart. Publishing is a chain: submit sorts images into ready URLs
 * and local paths, then uploads the cover and each local path one at a time, and each upload
 * response starts the next until publishBean sends the post. Picker, camera, map and preview
 * screens return through onActivityResult keyed by request code, and permission prompts resume the
 * pending action in onRequestPermissionsResult.
 */
package com.cyroza.mx.MMBoard.task.publish.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.cyroza.mobile.frame.view.ToastUtils;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.utils.ExternalStorageUtils;
import com.cyroza.mx.MMBoard.common.util.NetworkUtils;
import com.cyroza.mx.MMBoard.common.util.NumberUtil;
import com.cyroza.mx.MMBoard.common.util.PermissionUtils;
import com.cyroza.mx.MMBoard.common.utils.StoragePaths;
import com.cyroza.mx.MMBoard.common.base.BaseActivity;
import com.cyroza.mx.MMBoard.common.bean.TagEntity;
import com.cyroza.mx.MMBoard.common.view.AlertDialogBuilder;
import com.cyroza.mx.MMBoard.common.view.CoverPopup;
import com.cyroza.mx.MMBoard.common.view.GlideRoundCornersTransUtils;
import com.cyroza.mx.MMBoard.common.view.LoadingDialog;
import com.cyroza.mx.MMBoard.manger.net.NetCallback;
import com.cyroza.mx.MMBoard.task.publish.adapter.ImageGridAdapter;
import com.cyroza.mx.MMBoard.task.publish.watcher.TextChangeWatcher;
import com.cyroza.mx.MMBoard.task.publish.bean.LocationBean;
import com.cyroza.mx.MMBoard.task.publish.bean.PublishContentBean;
import com.cyroza.mx.MMBoard.task.publish.request.DetailLoadTask;
import com.cyroza.mx.MMBoard.task.publish.upload.ImageUploadTask;
import com.cyroza.mx.MMBoard.task.publish.request.PublishPresenter;
import com.cyroza.mx.MMBoard.task.publish.request.TagsLoadTask;
import com.cyroza.mx.MMBoard.task.publish.utils.GlideImageLoader;
import com.cyroza.mx.MMBoard.task.publish.view.TagGroup;
import com.cyroza.mx.MMBoard.task.publish.view.TagSelectDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.ta.utdid2.android.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the listener for clicks, the image grid's add, delete and preview actions, the three
 * text watchers and every network task it starts, so all results come back into this one instance.
 */
public class PublishContentActivity extends BaseActivity implements View.OnClickListener,
        NetCallback, ImageGridAdapter.OnImageActionListener, TextChangeWatcher.TextChangeListener {

    private ImageView coverImage;
    private TextView locationText;
    private TagGroup tagGroup;
    private GridView imageGridView;

    private EditText titleEdit;
    private EditText contentEdit;
    private EditText linkEdit;

    /**
     * Created on the first cover or add-image tap and reused afterwards; it is built with this activity as its
     * click listener, so its takePhoto and tv_image choices arrive in onClick.
     */
    private CoverPopup coverPopup;
    /**
     * Kept so the cover popup can still be anchored to the tapped view after the storage
     * permission request (code 2) comes back granted.
     */
    private View pendingCoverView;
    private ImageGridAdapter imageAdapter;
    /**
     * This same list instance is handed to the adapter in initData, so adding or removing items
     * here and then calling setImages keeps the grid, the publish rules and the upload logic
     * looking at one set of images.
     */
    private ArrayList<ImageItem> selectedImages;//图片选择列表
    private String TAG = PublishContentActivity.class.getSimpleName();
    private TextView publishText;//发布

    /**
     * Both permissions must be held before the map screen opens from the location row; they are
     * requested together under code 4.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private SwitchView switchView;
    private LinearLayout linkLayout;

    /**
     * Caps the content grid at nine images, and openMultiPicker derives the remaining picker slots
     * from it.
     */
    private int maxImages = 9;

    private ImagePicker imagePicker;
    private DisplayMetrics metrics;
    private int coverHeight;
    private int coverWidth;
    /**
     * Queue of local image paths still waiting to upload: only the head is uploaded at a time, and
     * markImageUploaded drops each path when its response arrives.
     */
    private List<String> uploadPaths = new ArrayList<>();

    /**
     * Decides whether the popup's camera and gallery choices feed the single cropped cover or the
     * content grid; a cover tap sets it true, and the grid's add action sets it false.
     */
    private boolean isCoverMode = true;
    private LoadingDialog loadingDialog;

    /**
     * coverPath is a local file picked for the cover that is not yet uploaded, while coverUrl is a
     * remote address from a draft or an upload; once the cover upload succeeds coverPath becomes
     * null and coverUrl holds the result, so a later submit does not upload it again.
     */
    private String coverPath;
    private String coverUrl;
    /**
     * title and content hold trimmed text, updated by onTextEdited and fillDraft; the publish
     * rules and publishBean read these fields, not the EditTexts.
     */
    private String title;
    private String content;
    private LocationBean location;
    private String poiName;
    /**
     * Remote image addresses sent as the post's content images; submit clears and rebuilds it each
     * time, and upload responses append to it.
     */
    private List<String> contentImageUrls = new ArrayList<>();

    private View loadingLayout;
    public ProgressBar loadingProgress;
    public TextView toastText;
    public Button reloadButton;

    public TextView tagsText;

    /**
     * Is -1 when the id extra is missing or cannot be parsed; any value above 0 puts the screen
     * into draft editing and is sent back with the post.
     */
    private int postId;//草稿id
    /**
     * Tags split from the draft's tag string; the tag response uses them to pre-check matching
     * tags and add the rest.
     */
    private List<String> draftTags;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_publish_content);

        locationText = (TextView) findViewById(R.id.tv_location);
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        tagGroup = (TagGroup) findViewById(R.id.tagGroup);
        imageGridView = (GridView) findViewById(R.id.gridView);

        titleEdit = (EditText) findViewById(R.id.editText);
        wordCountText = (TextView) findViewById(R.id.et_num);
        contentEdit = (EditText) findViewById(R.id.et_content);
        linkEdit = (EditText) findViewById(R.id.et_link);
        publishText = (TextView) findViewById(R.id.tv_publish);

        loadingLayout = findViewById(R.id.layout_loading);
        toastText = (TextView) findViewById(R.id.tv_toast);
        loadingProgress = (ProgressBar) findViewById(R.id.loading_prgbar);
        reloadButton = (Button) findViewById(R.id.btn_reload);
        tagsText = (TextView) findViewById(R.id.tv_get_tags);
        switchView = (SwitchView) findViewById(R.id.sw);
        linkLayout = (LinearLayout) findViewById(R.id.ll_top);

        // Publishing starts disabled until refreshPublishButton or fillDraft finds the required
        // fields.
        publishText.setSelected(true);
        publishText.setEnabled(false);

        // Order matters: the picker and dialog are set up first, then initData builds the adapter
        // and starts loading, and only then are listeners attached.
        initCoverAndPicker();
        initData();
        initListeners();
    }

    @Override
    protected void initCoverAndPicker() {
        super.initCoverAndPicker();

        // 1.根据设备获取封面宽高
        RelativeLayout relativeLayout = (RelativeLayout) this.findViewById(R.id.relative_cover);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Cover width is the screen width minus 30dp of margin, and the height keeps 0.5625 of it;
        // e.g. 1080px at density 3 gives 1080 - 90 = 990 wide and (int)(990 * 0.5625) = 556 high.
        coverWidth = metrics.widthPixels - NetworkUtils.dip2px(this, 30);
        coverHeight = (int) (coverWidth * 0.5625);

        linearParams.height = coverHeight;
        relativeLayout.setLayoutParams(linearParams);

        // getInstance returns a shared picker instance, so settings made here carry into the
        // picker screens and are set again by openImagePicker and openMultiPicker before each
        // launch.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSelectLimit(maxImages);

        // Touching outside cannot close the dialog, so it stays up through the whole upload chain
        // until a response or failure dismisses it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initData() {
        super.initData();

        // A missing or non-numeric extra falls back to -1, which means a new post; an extra of
        // "42" gives 42, which loads that draft.
        postId = NumberUtil.parseInt(getIntent().getStringExtra("id"), -1);
        Log.e(TAG, "id=" + postId);
        // In draft mode the loading layout covers the form and the publish button is hidden until
        // the detail response restores them; when offline, an error shows with the reload button
        // instead of a request.
        if (postId > 0) {
            loadingLayout.setVisibility(View.VISIBLE);
            publishText.setVisibility(View.GONE);

            if (!NetworkUtils.isNetworkAvailable(this)) {
                showLoadingState(View.GONE, getResources().getString(R.string.network_error));
            } else {
                new DetailLoadTask(this, this, postId).load();
            }
        } else {
            // A new post loads tags right away; in draft mode tags are loaded only after the
            // detail arrives, so the draft's own tags can be matched against them.
            loadTags();
        }

        selectedImages = new ArrayList<ImageItem>();
        // The adapter receives the same list that selectedImages refers to, together with the
        // maximum count.
        imageAdapter = new ImageGridAdapter(this, selectedImages, maxImages);
        imageAdapter.setOnImageActionListener(PublishContentActivity.this);
        imageGridView.setAdapter(imageAdapter);

    }

    /**
     * The tag button is disabled while a request runs to prevent duplicate loads; the tag branch
     * of onRequestFailure enables it again for a retry.
     */
    void loadTags() {
        tagsText.setText("正在获取标签");
        tagsText.setEnabled(false);
        new TagsLoadTask(this, this).load();
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        coverImage.setOnClickListener(this);
        publishText.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
        tagsText.setOnClickListener(this);

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.iv_link_question).setOnClickListener(this);
        findViewById(R.id.iv_link_question).setOnClickListener(this);
        findViewById(R.id.iv_share_question).setOnClickListener(this);
        findViewById(R.id.ll_location).setOnClickListener(this);
        findViewById(R.id.rl_share).setOnClickListener(this);
        reloadButton.setOnClickListener(this);

        tagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                // The dialog is seeded with the group's current tags; an added tag gets a trailing
                // "×" and isAdd set, the same marker form that draft tags missing from the server
                // list receive.
                TagSelectDialog tagSelectDialog = new TagSelectDialog(PublishContentActivity.this);
                tagSelectDialog.setTags(Arrays.asList(tagGroup.getTags()));
                tagSelectDialog.setTagAddListener(new TagSelectDialog.TagAddListener() {
                    @Override
                    public void onTagAdded(String tagName) {
                        TagEntity tagEntity = new TagEntity();
                        tagEntity.isLast = false;
                        tagEntity.isAdd = true;
                        tagEntity.name = tagName + "×";
                        tagGroup.setTag(tagEntity);
                    }
                });
                tagSelectDialog.show();
            }
        });

        // All three fields share this activity as their watcher listener; onTextChanged and
        // onTextEdited tell them apart by comparing the EditText reference.
        titleEdit.addTextChangedListener(new TextChangeWatcher(titleEdit, this));
        contentEdit.addTextChangedListener(new TextChangeWatcher(contentEdit, this));
        linkEdit.addTextChangedListener(new TextChangeWatcher(linkEdit, this));
        contentEdit.setOnTouchListener(touchListener);
        // The switch starts off with the link area hidden; fillDraft turns it on when a draft has
        // both a cover and a title.
        switchView.setOpened(false);
        linkLayout.setVisibility(View.GONE);

        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                linkLayout.setVisibility(View.VISIBLE);
                // Each callback flips the switch's opened state itself before refreshPublishButton
                // reads isOpened.
                switchView.setOpened(!switchView.isOpened());
                refreshPublishButton();
            }

            @Override
            public void toggleToOff(SwitchView v) {
                linkLayout.setVisibility(View.GONE);
                switchView.setOpened(!switchView.isOpened());
                refreshPublishButton();
            }

        });

    }

    /**
     * With the switch on, publishing needs a cover (local coverPath or remote coverUrl) and a
     * title; e.g. switch on, coverUrl set, title empty gives disabled. In every case it also needs
     * body text or at least one image; e.g. switch off, empty content, two images gives enabled.
     */
    void refreshPublishButton() {
        if (switchView.isOpened() && (!NetworkUtils.isNotEmpty(coverPath) && !NetworkUtils.isNotEmpty(coverUrl)
                || !NetworkUtils.isNotEmpty(title))) {
            publishText.setSelected(true);
            publishText.setEnabled(false);
        } else if (!NetworkUtils.isNotEmpty(content) && (selectedImages == null || selectedImages.size() == 0)) {
            publishText.setSelected(true);
            publishText.setEnabled(false);
        } else {
            publishText.setSelected(false);
            publishText.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Besides views on this screen, the popup and dialog buttons built with this activity as
        // their listener also arrive here.
        switch (v.getId()) {
            case R.id.iv_cover:
                isCoverMode = true;
                pendingCoverView = v;
                // Without storage access the popup is deferred: the request uses code 2, and
                // onRequestPermissionsResult shows the popup at pendingCoverView once it is
                // granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Request permission from the user
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            2);
                } else {
                    if (coverPopup == null) {
                        showCoverPopup(v);
                    } else {
                        coverPopup.showPopup(v);
                    }
                }
                break;
            case R.id.btn_pos:
                finish();
                break;
            case R.id.btn_reload:
                // The retry reuses the stored postId; when still offline it only refreshes the
                // error text.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    showLoadingState(View.GONE, getResources().getString(R.string.network_error));
                    return;
                }
                new DetailLoadTask(this, this, postId).load();
                break;
            case R.id.takePhoto:
                // Below API 23 there are no runtime permissions, so the camera picker opens
                // directly; on 23 and up a missing CAMERA permission is requested under code 1 and
                // the case breaks before the image folder is created.
                coverPopup.dismiss();
                if (ExternalStorageUtils.isSdcardAvailable()) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.CAMERA},
                                    1);
                            break;
                        } else {
                            openCamera();
                        }
                    } else {
                        openCamera();
                    }
                } else {
                    ToastUtils.showToast(this, getResources().getString(R.string.sdcard_error));
                }
                // The image folder is created after the picker is launched and also when the SD
                // card check failed.
                File file = new File(StoragePaths.IMAGE_DIR);
                if (!file.exists()) {
                    file.mkdirs();
                }
                break;
            case R.id.tv_image:
                // The same gallery choice opens the single cover picker or the multi picker for
                // the grid, depending on which area opened the popup.
                coverPopup.dismiss();
                if (isCoverMode) {
                    openImagePicker(false);
                } else {
                    openMultiPicker(false);
                }
                break;
            case R.id.tv_cancel:
                confirmExit();
                break;
            case R.id.tv_publish:
                // Publishing is disabled at once to block double taps; showErrorDialog and
                // onRequestFailure enable it again.
                publishText.setEnabled(false);
                submit();
                break;
            case R.id.tv_get_tags:
                loadTags();
                break;
            case R.id.iv_link_question:
                showErrorDialog(getResources().getString(R.string.publish_content_toast_link));
                break;
            case R.id.ll_location:
                // When either permission is missing both are requested under code 4; when both are
                // held the map screen opens and returns its point under request code 11.
                if (!PermissionUtils.checkPermissionAllGranted(this, permissions)) {
                    ActivityCompat.requestPermissions(this, permissions, 4);
                } else {
                    startActivityForResult(new Intent(this, SelectPointOnMapActivity.class), 11);
                }
                break;
            case R.id.rl_share:
                showErrorDialog(getResources().getString(R.string.publish_content_toast_share));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * A draft edit exits without asking. A new post asks for confirmation only if something was
     * entered: a cover path, title, content, images, link, a checked tag or a location; both
     * dialog buttons report to this activity's onClick.
     */
    void confirmExit() {
        String linkStr = linkEdit.getText().toString().trim();
        if (postId > 0) {
            finish();
        } else if (coverPath != null || NetworkUtils.isNotEmpty(title) || NetworkUtils.isNotEmpty(content) ||
                (selectedImages != null && selectedImages.size() > 0) || NetworkUtils.isNotEmpty(linkStr) ||
                (tagGroup.getCheckString().size() > 0) || (NetworkUtils.isNotEmpty(poiName))) {
            new AlertDialogBuilder(this).builder()
                    .setMsg(getResources().getString(R.string.publish_content_toast_cancel))
                    .setPositiveButton(getResources().getString(R.string.confirm), this)
                    .setNegativeButton(getResources().getString(R.string.cancel), this).show();
        } else {
            finish();
        }
    }

    /**
     * Prepares the shared picker for one cropped cover image and launches it under request code 3,
     * adding the "TAKE" extra when the camera was chosen.
     */
    void openImagePicker(boolean isCamera) {
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        // crop and output size follow the cover size
        imagePicker.setFocusWidth(coverWidth);
        imagePicker.setFocusHeight(coverHeight);
        imagePicker.setOutPutX(coverWidth);
        imagePicker.setOutPutY(coverHeight);

        if (isCamera) {
            Intent intent = new Intent(this, ImageGridActivity.class);
            intent.putExtra("TAKE", true);
            startActivityForResult(intent, 3);
        } else {
            startActivityForResult(new Intent(this, ImageGridActivity.class),
                    3);
        }
    }

    /**
     * Prepares the shared picker for several images, limited to the free grid slots, e.g. 9 - 3 =
     * 6 when three are already chosen. The camera result returns on code 8 and the gallery result
     * on 100, and both are appended to the grid.
     */
    void openMultiPicker(boolean isCamera) {
        imagePicker.setMultiMode(true);
        imagePicker.setCrop(false);
        imagePicker.setSelectLimit(maxImages - selectedImages.size());//选中数量限制

        if (isCamera) {
            Intent intent = new Intent(this, ImageGridActivity.class);
            intent.putExtra("TAKE", true);
            startActivityForResult(intent, 8);
        } else {
            startActivityForResult(new Intent(this, ImageGridActivity.class),
                    100);
        }
    }


    /**
     * Sends the camera choice to the cover or the grid according to isCoverMode, and is also
     * called once the camera permission is granted.
     */
    private void openCamera() {
        if (isCoverMode) {
            openImagePicker(true);
        } else {
            openMultiPicker(true);
        }
    }

    private void showCoverPopup(View v) {
        // A null anchor means the popup is neither created nor shown.
        if (v != null) {
            coverPopup = new CoverPopup(this, this);
            coverPopup.showPopup(v);
        }
    }

    /**
     * A single field reused by every result branch; it holds whatever the last returned screen
     * sent.
     */
    ArrayList<ImageItem> resultItems = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For result code 1005, a return from the preview (request 101) replaces the whole list
        // with the items sent back, so deletions made in the preview carry over; publish rules are
        // rechecked either way.
        if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == 101) {
                resultItems = (ArrayList<ImageItem>) data.getSerializableExtra(
                        "extra_image_items");
                if (resultItems != null) {
                    selectedImages.clear();
                    selectedImages.addAll(resultItems);
                    imageAdapter.setImages(selectedImages);
                }
            }
            refreshPublishButton();
        } else if (resultCode != RESULT_CANCELED) {
            // Any other non-cancelled result is handled by the request code that launched the
            // screen.
            switch (requestCode) {
                case 3:
                    resultItems = (ArrayList<ImageItem>) data.getSerializableExtra(
                            "extra_result_items");
                    if (resultItems != null) {
                        // The first returned item becomes the cover and is shown centre-cropped
                        // with 6dp rounded corners; coverUrl is left as it is until submit clears
                        // it for a fresh upload.
                        coverPath = resultItems.get(0).path;
                        if (!StringUtils.isEmpty(coverPath)) {
                            Glide.with(this)
                                    .load(coverPath)
                                    .bitmapTransform(new CenterCrop(this), new
                                            GlideRoundCornersTransUtils(this, NetworkUtils.dip2px(this, 6),
                                            GlideRoundCornersTransUtils.CornerType.ALL))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .crossFade()
                                    .placeholder(R.mipmap.banner_default)
                                    .into(coverImage);
                        }
                    }
                    refreshPublishButton();
                    break;
                case 8:
                    resultItems = (ArrayList<ImageItem>) data.getSerializableExtra(
                            "extra_result_items");
                    if (resultItems != null) {
                        // Camera results for the grid are appended to the images already chosen.
                        selectedImages.addAll(resultItems);
                        imageAdapter.setImages(selectedImages);
                    }
                    refreshPublishButton();
                    break;
                case 100:
                case 101:
                    resultItems = (ArrayList<ImageItem>) data.getSerializableExtra(
                            "extra_result_items");
                    if (resultItems != null) {
                        // Gallery and preview results under this result code are appended rather
                        // than replacing the list.
                        selectedImages.addAll(resultItems);
                        imageAdapter.setImages(selectedImages);
                    }
                    refreshPublishButton();
                    break;
                case 11:
                    if (data != null) {
                        // The chosen point is stored for publishing, and poiName is kept so
                        // confirmExit counts a location as entered data.
                        location = (LocationBean) data.getSerializableExtra("data");
                        if (location != null) {
                            poiName = location.getPoiName();
                            locationText.setText(location.getPoiName());
                        }
                    }
                    break;
                case 4000:
                    // When the completion screen returns, the result code 5000 is passed up and
                    // this screen closes.
                    setResult(5000);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Scans the results; at the first denied permission for which the system will not show a
        // rationale, a dialog offers the app's settings page. The loop stops at the first denial
        // in any case, and nothing resumes unless every permission was granted.
        boolean isAllSuccess = true;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                isAllSuccess = false;
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    //不在提醒情况下禁止才弹框提示 //弹框提示，前往授权
                    String neg = getResources().getString(R.string.cancel);
                    final String per = permissions[i];
                    // For a denied location permission the negative button gets different text and
                    // still opens the map screen under code 11.
                    if (per.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        neg = getResources().getString(R.string.publish_location_permissions);
                    }
                    new AlertDialog.Builder(this)
                            .setMessage(getResources().getString(R.string.publish_content_permission))
                            .setPositiveButton(getResources().getString(R.string.goto_authorize), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                    i.setData(uri);
                                    startActivity(i);
                                }
                            })
                            .setNegativeButton(neg, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (per.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                        startActivityForResult(new Intent(PublishContentActivity.this,
                                                SelectPointOnMapActivity.class), 11);
                                    }
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                }
                            })
                            .show();
                }
                break;
            }
        }
        if (isAllSuccess) {
            // Resumes only the deferred actions: code 1 opens the camera, and code 2 shows the
            // cover popup at the saved view; any other code, 4 included, goes to the superclass.
            switch (requestCode) {
                case 1:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        openCamera();
                    }
                    break;
                case 2:
                    if (coverPopup == null) {
                        showCoverPopup(pendingCoverView);
                    } else {
                        coverPopup.showPopup(pendingCoverView);
                    }
                    break;
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
            }
        }
    }


    @Override
    public void onImageItemAction(View v, int position, int actionMode) {
        // -1 is the grid's add cell, -2 deletes the image at position, and any other value opens
        // the preview at that position.
        switch (actionMode) {
            case -1://添加
                // Marks the popup's later choices for the grid; with storage already granted the
                // multi picker opens directly, otherwise the popup appears once code 2 is granted.
                isCoverMode = false;
                pendingCoverView = v;

                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Request permission from the user
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            2);
                } else {
                    openMultiPicker(false);
                }
                break;
            case -2://删除
                // The shared list is changed first, then the adapter is told which position went
                // away.
                selectedImages.remove(position);
                imageAdapter.onItemRemoved(position);
                refreshPublishButton();
                break;
            default://跳转预览界面
                // The preview receives the adapter's current images and the tapped index, and
                // returns under request code 101.
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) imageAdapter.getImages());
                intentPreview.putExtra("selected_image_position", position);
                intentPreview.putExtra("extra_from_items", true);
                startActivityForResult(intentPreview, 101);
                break;
        }

    }

    /**
     * While a finger is down or moving on the body field, the parent is told not to intercept, so
     * the field can scroll its own text; on release this is undone, and returning false lets the
     * EditText still handle the touch.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        }
    };
    private TextView wordCountText;
    /**
     * Shared by the title counter and submit's length check.
     */
    private int maxTitleLength = 30;

    /**
     * Validates in this order: title length and emoji (only with the switch on), then network,
     * then link format; each failure shows a dialog, which enables publishing again, and stops.
     */
    void submit() {
        if (switchView.isOpened() && (title.length() > maxTitleLength || NetworkUtils.containsEmoji(title))) {
            showErrorDialog("您的标题过长或含有Emoji表情，请重新输入");
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            showErrorDialog("当前网络不太顺畅，暂无保存草稿功能，请手动保存到本地以免数据丢失");
            return;
        }

        String linkUrl = linkEdit.getText().toString().trim();
        if (NetworkUtils.isNotEmpty(linkUrl) && !NetworkUtils.isUrl(linkUrl)) {
            showErrorDialog("您输入的链接格式错误，请重新输入");
            return;
        }

        // Both lists are rebuilt from the grid on every attempt, so a retry after a failure starts
        // from the current images.
        contentImageUrls.clear();
        uploadPaths.clear();
        if (selectedImages != null && selectedImages.size() > 0) {
            // Draft images carry their URL as path and so match "http"; images uploaded on an
            // earlier attempt already have imageUrl; anything else is queued. E.g. [remote A,
            // local B uploaded earlier, local C] gives URLs [A, B's url] and queue [C].
            for (ImageItem imageItem : selectedImages) {
                if (imageItem.path.contains("http")) {
                    contentImageUrls.add(imageItem.path);
                } else if (NetworkUtils.isNotEmpty(imageItem.imageUrl)) {
                    contentImageUrls.add(imageItem.imageUrl);
                } else {
                    uploadPaths.add(imageItem.path);
                }
            }
        }

        // The cover uploads first; coverUrl is cleared so that the response whose filePath equals
        // coverPath is recognized as the cover, and the queued content images follow from the
        // response handler.
        if (switchView.isOpened() && coverPath != null) {
            coverUrl = null;
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            new ImageUploadTask(this, this, coverPath).execute();
        } else if (uploadPaths.size() > 0) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            // Only the head of the queue uploads here; each success response starts the next until
            // the queue is empty and the post is sent.
            new ImageUploadTask(this, this, uploadPaths.get(0)).execute();
        } else {
            publishBean();
        }
    }

    /**
     * Every error dialog re-enables publishing so the user can correct the input and try again.
     */
    void showErrorDialog(String msg) {
        publishText.setEnabled(true);
        new AlertDialogBuilder(this).
                builder().setMsg(msg)
                .setNegativeButton(getResources().getString(R.string.publish_error_toast), this).show();
    }

    @Override
    public void onRequestStart(Object status) {
        if ((Integer) status == 10000) {
        } else if ((Integer) status != 2000) {

        }
    }

    @Override
    public void onRequestEnd(Object status) {

    }

    @Override
    public void onRequestSuccess(JSONObject response, Object status) {
        // Status 3000 fills the tag group: every server tag becomes an unchecked entry, then draft
        // tags are merged in and an add entry is appended.
        if ((Integer) status == 3000) {
            tagGroup.setVisibility(View.VISIBLE);
            tagsText.setVisibility(View.GONE);
            tagsText.setEnabled(false);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            JSONArray jsonArray = response.optJSONArray("data");
            List<String> dataTags = new ArrayList<>();
            List<TagEntity> tagEntityList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                String tag = jsonArray.optString(i);
                dataTags.add(tag);
                tagEntityList.add(new TagEntity(tag, false, false));
            }
            //草稿的标签
            if (draftTags != null && draftTags.size() > 0) {
                List<String> tagsRest = new ArrayList<>();
                for (int j = 0; j < draftTags.size(); j++) {
                    String tag = draftTags.get(j).trim();
                    if (NetworkUtils.isNotEmpty(tag)) {
                        if (dataTags.contains(tag)) {
                            for (int k = 0; k < tagEntityList.size(); k++) {
                                TagEntity tagEntity = tagEntityList.get(k);
                                if (tag.equals(tagEntity.name)) {
                                    tagEntity.isCheck = true;
                                }
                            }
                        } else {
                            tagsRest.add(tag);
                        }
                    }
                }
                for (String tag : tagsRest) {
                    tagEntityList.add(new TagEntity(tag + "×", true, false));
                }
            }

            // The final entry is the add-new-tag item, always placed after all real tags.
            tagEntityList.add(new TagEntity(" + " + "新标签", false, true));
            tagGroup.setTags(tagEntityList);
            tagGroup.setSelectCount(3);//标签的最大选中数目为 3
        } else if ((Integer) status == 10000) {
            if (response != null) {
                String path = response.optString("filePath");
                String imageUrl = response.optString("imageUrl");
                if (coverPath != null && coverPath.equals(path) && coverUrl == null) {
                    coverUrl = imageUrl;
                    coverPath = null;
                } else {
                    contentImageUrls.add(imageUrl);
                }
                markImageUploaded(path, imageUrl);

                // Chains the next queued upload, or publishes once the queue is empty.
                if (uploadPaths.size() > 0) {
                    new ImageUploadTask(this, this, uploadPaths.get(0)).execute();
                } else {
                    publishBean();
                }
            }
        } else if ((Integer) status == 4000) {
            // Status 4000 delivers the draft: the form is uncovered and tags are requested before
            // fillDraft runs, so draft tags are pre-checked only if fillDraft has set draftTags by
            // the time the tag response arrives.
            loadingLayout.setVisibility(View.GONE);
            publishText.setVisibility(View.VISIBLE);
            loadTags();

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            JSONObject draft = response.optJSONObject("data");
            fillDraft(draft);
        } else {
            // Any other status is taken as a finished publish: the completion screen opens, result
            // 5000 is set and this screen closes.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            startActivityForResult(new Intent(this, PublishCompleteActivity.class), 4000);
            setResult(5000);
            finish();
        }
    }

    /**
     * The first grid item whose path matches gets the remote URL, so a retry sends it as a URL
     * instead of uploading it again; its path also leaves the queue. A cover path is not in the
     * grid, so a cover upload leaves the queue unchanged.
     */
    void markImageUploaded(String path, String url) {
        for (ImageItem imageItem : selectedImages) {
            if (imageItem.path.equals(path)) {
                imageItem.imageUrl = url;
                uploadPaths.remove(path);
                break;
            }
        }
    }

    /**
     * Copies the draft into fields and views; content images use their URL as both path and
     * imageUrl, so submit treats them as already uploaded.
     */
    void fillDraft(JSONObject data) {
        coverUrl = data.optString("image");
        title = data.optString("title");
        content = data.optString("content");
        JSONArray jsonArray = data.optJSONArray("contentImages");
        String tagsStr = data.optString("tag");
        // The location is built from the whole draft object, not from a nested field.
        location = new LocationBean(data);

        if (NetworkUtils.isNotEmpty(content)) {
            contentEdit.setText(content);
        }
        if (NetworkUtils.isNotEmpty(title)) {
            titleEdit.setText(title);
        }

        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                ImageItem image = new ImageItem();
                image.path = jsonArray.optString(i);
                image.imageUrl = image.path;
                selectedImages.add(image);
            }
            imageAdapter.setImages(selectedImages);
        }

        if (NetworkUtils.isNotEmpty(tagsStr)) {
            // The tag string is split on "#", e.g. "food#travel" gives [food, travel], which the
            // tag response later matches.
            draftTags = Arrays.asList(tagsStr.split("#"));
        }
        if (NetworkUtils.isNotEmpty(coverUrl)) {
            Glide.with(this)
                    .load(coverUrl)
                    .bitmapTransform(new CenterCrop(this), new
                            GlideRoundCornersTransUtils(this, NetworkUtils.dip2px(this, 6),
                            GlideRoundCornersTransUtils.CornerType.ALL))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade()
                    .placeholder(R.mipmap.banner_default)
                    .into(coverImage);
        }
        String linkContent = data.optString("linkUrl");
        String desc = location.getPoiName();
        if (NetworkUtils.isNotEmpty(desc)) {
            locationText.setText(desc);
        }
        if (NetworkUtils.isNotEmpty(linkContent)) {
            linkEdit.setText(linkContent);
        }
        // The cover switch opens only when the draft has both a cover and a title; publishing is
        // then enabled regardless of the other fields.
        if (NetworkUtils.isNotEmpty(coverUrl) && NetworkUtils.isNotEmpty(title)) {
            switchView.setOpened(true);
            linkLayout.setVisibility(View.VISIBLE);
        }
        publishText.setSelected(false);
        publishText.setEnabled(true);
    }

    void publishBean() {
        // Checked tags are joined with commas and the trailing comma is cut off, e.g. [a, b] gives
        // "a,b," and then "a,b"; with none checked an empty string is sent.
        List<String> tagList = tagGroup.getCheckString();
        String tagString = "";
        if (tagList != null && tagList.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (String tag : tagList) {
                stringBuffer.append(tag).append(",");
            }
            String all = stringBuffer.toString();
            tagString = all.substring(0, all.length() - 1);
        }

        PublishContentBean postBean;
        // With the switch off, cover and title go out as empty strings even if they were filled
        // in, while the link text is still sent untrimmed.
        if (!switchView.isOpened()) {
            postBean = new PublishContentBean("", "", content, tagString, location);
        } else {
            postBean = new PublishContentBean(coverUrl, title, content, tagString, location);
        }
        postBean.setContentImages(contentImageUrls);
        postBean.setLinkUrl(linkEdit.getText().toString());
        // Only a draft edit carries its id, so a new post is sent without one.
        if (postId > 0) {
            postBean.setId(postId);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        new PublishPresenter(this, this).publish(postBean);
    }

    @Override
    public void onRequestFailure(String errorMsg, Object status) {

        // For statuses 10000 and 2000, publishing is enabled again and the server message is
        // shown, or a generic retry message when none was given.
        if ((Integer) status == 10000
                || (Integer) status == 2000) {
            publishText.setEnabled(true);
            if (NetworkUtils.isNotEmpty(errorMsg)) {
                showErrorDialog(errorMsg);
            } else {
                publishText.setEnabled(true);
                showErrorDialog("发布失败，请稍后再试");
            }
        } else if ((Integer) status == 4000) {
            // A failed draft load shows the error text with the reload button on the loading
            // layout.
            showLoadingState(View.GONE, "加载失败");
        } else if ((Integer) status == 3000) {
            // A failed tag load shows the tag button again, enabled and with its retry text.
            tagsText.setVisibility(View.VISIBLE);
            tagsText.setEnabled(true);
            tagsText.setText(getResources().getString(R.string.publish_tag_get));
        }

        // The dialog is dismissed after every failure, which also ends any upload chain in
        // progress.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    /**
     * Reuses the full-screen loading layout for errors: the caller chooses whether the spinner
     * shows, the text is set only when it is not null, and the reload button always appears.
     */
    public void showLoadingState(int visibility, String text) {
        loadingLayout.setVisibility(View.VISIBLE);

        loadingProgress.setVisibility(visibility);
        if (text != null) {
            toastText.setVisibility(View.VISIBLE);
            toastText.setText(text);
        }

        reloadButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTextChanged(EditText editText, CharSequence s) {

        if (editText.equals(titleEdit)) {
            // The counter turns red past 30 characters, e.g. 31 shows "31/30" in red; submit
            // rejects such a title only when the switch is on.
            if (s.length() > 30) {
                wordCountText.setTextColor(getResources().getColor(R.color.red));
            } else {
                wordCountText.setTextColor(getResources().getColor(R.color.gray_66));
            }
            wordCountText.setText(s.length() + "/" + maxTitleLength);
        } else if (editText.equals(contentEdit)) {
            // The toasts for body and link length only warn; the text is not cut.
            if (s.toString().length() >= 10000) {
                ToastUtils.showToast(this, "最多可输入10000字~");
            }
        } else if (editText.equals(linkEdit)) {
            if (s.toString().length() >= 300) {
                ToastUtils.showToast(this, "您的链接过长，请重新输入");
            }
        }
    }

    @Override
    public void onTextEdited(EditText editText) {
        if (editText.equals(titleEdit)) {
            title = titleEdit.getText().toString().trim();
        } else if (editText.equals(contentEdit)) {
            content = contentEdit.getText().toString().trim();
        }
        refreshPublishButton();
    }


}
