/*
 * Host-supplied hook for loading a third-party login icon into an ImageView.
 */
package com.cyroza.mobile.login;

import android.content.Context;
import android.widget.ImageView;

public interface ThirdLoginIconAdapter {
    void download(Context context, ImageView loginImg, String apiKey, int drawableId);
}
