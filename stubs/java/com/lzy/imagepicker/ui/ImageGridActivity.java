/*
 * Small working replacement (see ImagePicker) for the picker's grid screen: lists the images in
 * the device's DCIM and Pictures folders, or takes one with the camera when the intent carries
 * "TAKE". In multi mode taps select up to the limit and "完成" returns them; in single mode a tap
 * returns the image, centre-cropped to the output size when crop is on. The result is 1004 with
 * the ImageItems under "extra_result_items".
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Both paths end in finishWith, which sets result 1004 and finishes. The camera path has no grid,
 * and selection state lives only in the two lists.
 */
public class ImageGridActivity extends Activity {

    private final List<ImageItem> images = new ArrayList<>();
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private ImagePicker picker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picker = ImagePicker.getInstance();
        if (getIntent().getBooleanExtra("TAKE", false)) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
            return;
        }
        // Only these two folders are walked, three levels deep, with the folder itself counting as
        // one, in the order the file lists come back. The library reads images through the media
        // store instead.
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), 3);
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 3);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final TextView done = new TextView(this);
        done.setText("完成");
        done.setPadding(30, 30, 30, 30);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        final BaseAdapter adapter = new BaseAdapter() {
            public int getCount() { return images.size(); }
            public Object getItem(int position) { return images.get(position); }
            public long getItemId(int position) { return position; }
            public View getView(int position, View view, ViewGroup parent) {
                ImageView image = view == null ? new ImageView(ImageGridActivity.this) : (ImageView) view;
                image.setLayoutParams(new AbsListView.LayoutParams(-1, 300));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setBackgroundColor(selected.contains(images.get(position)) ? Color.BLUE : Color.TRANSPARENT);
                image.setPadding(6, 6, 6, 6);
                if (picker.getImageLoader() != null) {
                    picker.getImageLoader().displayImage(ImageGridActivity.this, images.get(position).path, image, 300, 300);
                }
                return image;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = images.get(position);
                if (!picker.multiMode) {
                    ArrayList<ImageItem> one = new ArrayList<>();
                    one.add(item);
                    finishWith(one);
                } else if (selected.contains(item)) {
                    selected.remove(item);
                } else if (selected.size() < picker.selectLimit) {
                    selected.add(item);
                }
                done.setText("完成(" + selected.size() + "/" + picker.selectLimit + ")");
                adapter.notifyDataSetChanged();
            }
        });
        root.addView(done);
        root.addView(grid, new LinearLayout.LayoutParams(-1, -1));
        setContentView(root);
    }

    private void scan(File dir, int depth) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null || depth == 0) return;
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                scan(f, depth - 1);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".webp") || name.endsWith(".gif")) {
                ImageItem item = new ImageItem();
                item.path = f.getAbsolutePath();
                images.add(item);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The capture intent carries no output file, so only the small preview bitmap in the
        // "data" extra is saved. A cancelled capture finishes without setting a result, which
        // reaches the caller as RESULT_CANCELED.
        Bitmap photo = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
        if (resultCode != RESULT_OK || photo == null) {
            finish();
            return;
        }
        ArrayList<ImageItem> one = new ArrayList<>();
        ImageItem item = new ImageItem();
        item.path = save(photo, "IMG_" + System.currentTimeMillis() + ".jpg");
        one.add(item);
        finishWith(one);
    }

    /** Crops a single picked image when the picker asks for it, then returns the items. */
    private void finishWith(ArrayList<ImageItem> items) {
        // Cropping here is a centre crop scaled to outPutX by outPutY with ThumbnailUtils, not the
        // library's crop screen with its focus box. If the file cannot be decoded, the original
        // item is returned uncropped.
        if (!picker.multiMode && picker.crop && items.size() == 1) {
            Bitmap source = BitmapFactory.decodeFile(items.get(0).path);
            if (source != null) {
                ImageItem cropped = new ImageItem();
                cropped.path = save(ThumbnailUtils.extractThumbnail(source, picker.outPutX, picker.outPutY),
                        "CROP_" + System.currentTimeMillis() + ".jpg");
                items = new ArrayList<>();
                items.add(cropped);
            }
        }
        Intent result = new Intent();
        result.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
        setResult(ImagePicker.RESULT_CODE_ITEMS, result);
        finish();
    }

    private String save(Bitmap bitmap, String name) {
        File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
