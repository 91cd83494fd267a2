/*
 * Hooks the image picker library up to Glide: each path it asks for is loaded as a local file,
 * with a placeholder and full disk caching.
 */
package com.cyroza.mx.MMBoard.task.publish.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyroza.mx.MMBoard.R;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * Lets the image picker draw local images through Glide.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // width and height are ignored; Glide sizes the image to the ImageView.
        Glide.with(activity).load(new File(path)).placeholder(R.mipmap.banner_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    /**
     * Left empty, so Glide's memory cache is not cleared when the picker asks.
     */
    @Override
    public void clearMemoryCache() {
    }
}
