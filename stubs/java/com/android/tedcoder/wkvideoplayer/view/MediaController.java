/*
 * Small working replacement for the video player library's MediaController (com.android.tedcoder
 * wkvideoplayer, a modified fork that cannot be had): only the page type the caller passes to
 * SuperVideoPlayer.setPageType.
 */
package com.android.tedcoder.wkvideoplayer.view;

public class MediaController {

    public enum PageType {
        EXPAND, SHRINK
    }
}
