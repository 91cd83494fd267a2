/*
 * A small input dialog. The caller gives it the existing names and a listener, then shows it. OK
 * validates the trimmed text and passes it on, and Cancel just closes the dialog.
 */
package com.cyroza.mx.MMBoard.task.publish.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cyroza.mx.MMBoard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for a new tag; an empty name or one already among the tags is refused.
 */
public class TagSelectDialog extends Dialog implements View.OnClickListener {

    public interface TagAddListener {
        void onTagAdded(String tagName);
    }

    /**
     * A private copy of the names from setTags, used only for the duplicate check.
     */
    private final List<String> tags = new ArrayList<>();
    private TagAddListener listener;
    private final EditText tagEdit;

    public TagSelectDialog(Context context) {
        super(context);
        setContentView(R.layout.publish_dialog_tag);
        tagEdit = (EditText) findViewById(R.id.et_tag);
        findViewById(R.id.tv_tag_ok).setOnClickListener(this);
        findViewById(R.id.tv_tag_cancel).setOnClickListener(this);
    }

    public void setTags(List<String> tags) {
        this.tags.clear();
        this.tags.addAll(tags);
    }

    public void setTagAddListener(TagAddListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_tag_ok) {
            // Trimmed, so " a " and "a" are the same tag and text of only spaces counts as empty.
            String name = tagEdit.getText().toString().trim();
            if (name.isEmpty()) {
                Toast.makeText(getContext(), "请输入标签", Toast.LENGTH_SHORT).show();
                return;
            }
            // Also matches the ×-suffixed form of user-added tags, so "a" is refused when "a×" is
            // listed.
            if (tags.contains(name) || tags.contains(name + "×")) {
                Toast.makeText(getContext(), "标签已存在", Toast.LENGTH_SHORT).show();
                return;
            }
            // With no listener the name is dropped, but the dialog still closes.
            if (listener != null) {
                listener.onTagAdded(name);
            }
        }
        // Reached by Cancel and by a valid OK; the refused cases return earlier and keep the
        // dialog open.
        dismiss();
    }
}
