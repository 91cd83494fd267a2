/*
 * Wraps the platform TextWatcher so one listener can serve several fields. Each watcher is built
 * for one EditText and passes that field along with every change.
 */
package com.cyroza.mx.MMBoard.task.publish.watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * A TextWatcher that tells its listener which EditText changed.
 */
public class TextChangeWatcher implements TextWatcher {

    public interface TextChangeListener {
        void onTextChanged(EditText editText, CharSequence s);

        void onTextEdited(EditText editText);
    }

    private final EditText editText;
    private final TextChangeListener listener;

    public TextChangeWatcher(EditText editText, TextChangeListener listener) {
        this.editText = editText;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs while the text is changing, before afterTextChanged reports onTextEdited for the
        // same edit.
        listener.onTextChanged(editText, s);
    }

    @Override
    public void afterTextChanged(Editable s) {
        listener.onTextEdited(editText);
    }
}
