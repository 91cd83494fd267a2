/*
 * PagerAdapter that builds one full-size ImageView per URL, loads it through Glide with full disk
 * caching, and removes it again in destroyItem. A tap finishes the hosting activity, so the
 * context must be an Activity. A long press saves that page's image with ImageSaveTask when
 * storage permissions are held. Otherwise it requests them with code 200, and the hosting
 * activity's onRequestPermissionsResult handles the answer.
 */
package com.cyroza.mx.MMBoard.task.jinxuan.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyroza.mx.MMBoard.common.utils.ImageSaveTask;
import com.cyroza.mx.MMBoard.common.util.PermissionUtils;

public class SaveImageAdapter extends PagerAdapter {

    private Context context;
    private String[] imageUrls;

    public SaveImageAdapter(Context context, String[] imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        // imageUrls must be non-null; SaveImageActivity builds the adapter only for a non-empty
        // array.
        return imageUrls.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so comparing view and key
        // is enough.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        ImageView img = new ImageView(context);
        img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The position captured here is also the one the long-press listener saves, so each page
        // saves its own URL.
        Glide.with(context).load(imageUrls[position]).diskCacheStrategy(DiskCacheStrategy.ALL).into(img);

        container.addView(img);

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((Activity)context).finish();

            }

        });

        //保存图片
        img.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Read and write are requested together; SaveImageActivity checks only
                // grantResults[0], the write permission.
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                if (!PermissionUtils.checkPermissionAllGranted(context, permissions)) {//检验是否获取相关权限
                    ActivityCompat.requestPermissions((Activity) context, permissions, 200);
                } else {
                    Toast.makeText(context, "正在保存图片", Toast.LENGTH_SHORT).show();
                    new ImageSaveTask(context).execute(imageUrls[position]);
                }

                // Returning true consumes the long press, so the tap listener does not also finish
                // the activity.
                return true;
            }
        });


        return img;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
