/*
 * Small working replacement (see ImagePicker) for the picker's preview screen: shows the images
 * of "extra_image_items" one at a time from "selected_image_position"; "删除" drops the shown one,
 * taps on the image step to the next, and leaving returns 1005 with the remaining items under
 * "extra_image_items".
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class ImagePreviewDelActivity extends Activity {

    protected ArrayList<ImageItem> items;
    protected int position;
    protected ImageView image;
    protected TextView count;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = (ArrayList<ImageItem>) getIntent().getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
        if (items == null) items = new ArrayList<>();
        position = getIntent().getIntExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        count = new TextView(this);
        TextView delete = new TextView(this);
        delete.setText("删除");
        delete.setPadding(30, 30, 30, 30);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!items.isEmpty()) {
                    // Removes the shown image at once and keeps the screen open even when none is
                    // left, showing 0/0; the library's screen first asks for confirmation and goes
                    // back once the last image is deleted.
                    items.remove(position);
                    position = Math.max(0, Math.min(position, items.size() - 1));
                }
                show();
            }
        });
        image = new ImageView(this);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap steps to the next image, wrapping after the last one; the library's screen
                // moves between images by swiping instead.
                position = items.isEmpty() ? 0 : (position + 1) % items.size();
                show();
            }
        });
        root.addView(count);
        root.addView(delete);
        root.addView(image, new LinearLayout.LayoutParams(-1, -1));
        setContentView(root);
        show();
    }

    protected void show() {
        count.setText(items.isEmpty() ? "0/0" : (position + 1) + "/" + items.size());
        if (!items.isEmpty() && ImagePicker.getInstance().getImageLoader() != null) {
            ImagePicker.getInstance().getImageLoader().displayImage(this, items.get(position).path, image, 0, 0);
        } else {
            image.setImageDrawable(null);
        }
    }

    @Override
    public void onBackPressed() {
        Intent result = new Intent();
        result.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, items);
        setResult(ImagePicker.RESULT_CODE_BACK, result);
        super.onBackPressed();
    }
}
