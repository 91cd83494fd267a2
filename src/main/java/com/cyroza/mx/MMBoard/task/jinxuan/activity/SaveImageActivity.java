/*
 * Full-screen pager of images whose URLs and starting index arrive as the Intent extras "imgUrls"
 * and "img_index". onCreate runs initViews, initListeners and initData in that order. The page
 * listener and initData both keep currentIndex and a one-based "n/total" counter in step. When the
 * storage permission request with code 200, which SaveImageAdapter issues on a long press, is
 * granted, the image at currentIndex is saved with ImageSaveTask.
 */
package com.cyroza.mx.MMBoard.task.jinxuan.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import android.widget.Toast;

import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.base.BaseActivity;
import com.cyroza.mx.MMBoard.common.utils.ImageSaveTask;
import com.cyroza.mx.MMBoard.task.jinxuan.adapter.SaveImageAdapter;

public class SaveImageActivity extends BaseActivity {

    private ViewPager viewPager;
    private TextView imageCountText;
    private SaveImageAdapter adapter;
    private String[] imageUrls;
    /**
     * Zero-based index of the visible page; it also picks which URL is saved after a permission
     * grant.
     */
    private int currentIndex;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_save_image);

        initViews();

        initListeners();

        // Must run after initViews, because it writes to imageCountText and viewPager.
        initData();

    }

    @Override
    protected void initViews() {
        super.initViews();
        viewPager = (ViewPager) findViewById(R.id.img_vp);
        imageCountText = (TextView) findViewById(R.id.img_count_tv);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // The counter is one-based: selecting position 2 of 5 URLs shows "3/5".
                imageCountText.setText((currentIndex + 1) + "/" + imageUrls.length);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void initData() {
        super.initData();

        imageUrls = getIntent().getStringArrayExtra("imgUrls");
        currentIndex = getIntent().getIntExtra("img_index", 0);
        // With a missing or empty array no adapter is set, so the pager stays empty and the
        // counter keeps its layout text.
        if (imageUrls != null && imageUrls.length > 0) {
            imageCountText.setText((currentIndex + 1) + "/" + imageUrls.length);
            adapter = new SaveImageAdapter(this, imageUrls);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(currentIndex);
        }

    }

    //获取权限的结果
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 200 matches the code SaveImageAdapter passes to requestPermissions. Only the first
        // result is checked, which is the write permission in that request.
        switch (requestCode) {
            case 200:
                //如果有权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses currentIndex as it stands when the grant arrives, which is the page
                    // shown at that moment.
                    new ImageSaveTask(SaveImageActivity.this).execute(imageUrls[currentIndex]);
                } else {
                    Toast.makeText(this, "禁止了手机读写权限,图片无法保存到本地", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

}
