/*
 * Groups a phone number typed into an EditText as 3-4-4 digits separated by spaces, rewriting the
 * field after each change and keeping the cursor near where it was. Creating the watcher attaches
 * it to the field, and getTextWithoutSpaces gives back the bare digits.
 */
package com.cyroza.ecmall.business.login.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class PhoneNumberFormatWatcher
        implements TextWatcher {
    private String lastText;
    private EditText editText;

    public PhoneNumberFormatWatcher(EditText editText) {
        this.editText = editText;
        editText.addTextChangedListener(this);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // setText below fires this callback again; comparing with the last text written stops that
        // nested call from reformatting in a loop.
        if (!text.equals(this.lastText)) {
            String originalText = text.replaceAll(" ", "");
            StringBuilder textBuilder = new StringBuilder();
            int textLen = originalText.length();
            int k = 0;
            // The first group takes 3 characters and every later one takes 4, so "13812345678"
            // becomes "138 1234 5678", with no trailing space after the final group.
            for (int step = 3; k < textLen; step = 4) {
                if (k + step >= textLen) {
                    textBuilder.append(originalText.substring(k, originalText.length()));
                } else {
                    textBuilder.append(originalText.substring(k, k + step)).append(" ");
                }
                k += step;
            }
            int start = this.editText.getSelectionStart();
            this.lastText = textBuilder.toString();
            this.editText.setText(this.lastText);
            // A cursor past the new end moves to the end, and so does one sitting just before it:
            // typing "1384" with the cursor at 4 gives "138 4", length 5, so the cursor goes to 5.
            if ((lastText.length() < start) || (lastText.length() == start + 1)) {
                this.editText.setSelection(this.lastText.length());
            } else {
                this.editText.setSelection(start);
            }
        }
    }

    public String getTextWithoutSpaces() {
        return this.editText.getText().toString().replace(" ", "");
    }
}
