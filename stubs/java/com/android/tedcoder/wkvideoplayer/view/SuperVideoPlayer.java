/*
 * Small working replacement for the video player of com.android.tedcoder wkvideoplayer, a modified
 * fork that cannot be had: a VideoView with the members VideoActivity calls and two controls
 * (close, full screen / back). It plays the given address, pauses and goes on, and reports the end
 * of playback to the callback (0 when the video played to its end, -1 when it failed).
 */
package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

public class SuperVideoPlayer extends FrameLayout {

    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish(int code);
    }

    private final VideoView mVideoView;
    private VideoPlayCallbackImpl mCallback;
    private MediaController.PageType mPageType = MediaController.PageType.SHRINK;
    private boolean mAutoHideController = true;
    private boolean mLoaded;

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addControl("\u2715", Gravity.TOP | Gravity.RIGHT).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) mCallback.onCloseVideo();
            }
        });
        addControl("\u2922", Gravity.BOTTOM | Gravity.RIGHT).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) mCallback.onSwitchPageType();
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finishPlay(0);
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finishPlay(-1);
                return true;
            }
        });
    }

    private TextView addControl(String text, int gravity) {
        TextView control = new TextView(getContext());
        control.setText(text);
        control.setTextColor(Color.WHITE);
        control.setPadding(24, 24, 24, 24);
        addView(control, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return control;
    }

    private void finishPlay(int code) {
        mLoaded = false;
        if (mCallback != null) {
            mCallback.onPlayFinish(code);
        }
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
        mCallback = callback;
    }

    /** True while a video is playing. */
    public boolean playStatus() {
        return mVideoView.isPlaying();
    }

    public void setAutoHideController(boolean autoHide) {
        mAutoHideController = autoHide;
    }

    public void loadAndPlay(Uri uri, int seekTime) {
        mLoaded = true;
        mVideoView.setVideoURI(uri);
        mVideoView.seekTo(seekTime);
        mVideoView.start();
    }

    /** Pauses; with isShowController the controls stay on screen (this replacement has none). */
    public void pausePlay(boolean isShowController) {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    /** Goes on with a loaded video that was paused; does nothing when none is loaded. */
    public void goOnPlay() {
        if (mLoaded) {
            mVideoView.start();
        }
    }

    public void close() {
        mLoaded = false;
        mVideoView.stopPlayback();
    }

    public void setPageType(MediaController.PageType pageType) {
        mPageType = pageType;
    }
}
