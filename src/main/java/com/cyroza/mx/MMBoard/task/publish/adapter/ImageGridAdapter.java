/*
 * Feeds the post editor's image grid. getCount adds one trailing add cell while there are fewer
 * than max images, and getView decides per position whether to draw an image or the add icon. A
 * tap changes nothing here: it only reports to the one registered listener. The grid redraws only
 * when setImages or onItemRemoved is called.
 */
package com.cyroza.mx.MMBoard.task.publish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyroza.mx.MMBoard.R;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The chosen images, followed by an "add" cell while fewer than max are chosen. Taps report to the
 * listener: -1 add, -2 delete (the cell's delete mark), otherwise the image's position (preview).
 */
public class ImageGridAdapter extends BaseAdapter {

    public interface OnImageActionListener {
        void onImageItemAction(View v, int position, int actionMode);
    }

    private final Context context;
    /**
     * Not final because setImages swaps in a new list. The constructor keeps the caller's list
     * without copying it.
     */
    private List<ImageItem> images;
    private final int max;
    private OnImageActionListener listener;

    public ImageGridAdapter(Context context, ArrayList<ImageItem> images, int max) {
        this.context = context;
        this.images = images;
        this.max = max;
    }

    public void setOnImageActionListener(OnImageActionListener listener) {
        this.listener = listener;
    }

    public void setImages(List<ImageItem> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public List<ImageItem> getImages() {
        return images;
    }

    /**
     * position is unused. The caller must already have removed the image from the list; this only
     * redraws.
     */
    public void onItemRemoved(int position) {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With max 9, 3 images give 4 cells with the last one the add cell, and 9 images give 9
        // cells with no add cell. More than max images are cut to max cells.
        return images.size() < max ? images.size() + 1 : max;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the image count are the add cell and return null.
        return position < images.size() ? images.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.publish_item_image, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_img);
        View delete = convertView.findViewById(R.id.iv_delete);
        // Same test as getItem: the cell after the last image is the add cell.
        final boolean isAdd = position >= images.size();
        if (isAdd) {
            // Cancels any Glide load still bound to a recycled view, so a late image cannot
            // replace the add icon.
            Glide.clear(image);
            image.setImageResource(R.mipmap.publish_icon_add_img);
        } else {
            Glide.with(context).load(images.get(position).path).centerCrop()
                    .placeholder(R.mipmap.banner_default).into(image);
        }
        delete.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The third argument is -1 for the add cell and otherwise the position again.
                    // Each bind captures its own position and isAdd, so a recycled view always
                    // gets a fresh listener.
                    listener.onImageItemAction(v, position, isAdd ? -1 : position);
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Only image cells can fire this, because the delete mark is hidden on the add
                    // cell.
                    listener.onImageItemAction(v, position, -2);
                }
            }
        });
        return convertView;
    }
}
