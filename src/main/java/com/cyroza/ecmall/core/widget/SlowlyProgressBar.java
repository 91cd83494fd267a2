/*
 * Animates a ProgressBar toward each reported page-load value instead of jumping to it. Each call
 * cancels the one running animator before acting, so a new report always starts from wherever the
 * bar has already reached.
 */
package com.cyroza.ecmall.core.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Drives a horizontal ProgressBar for page loads: each progress report is animated from the
 * current value rather than jumped to, and the bar hides once the page reaches 100.
 */
public class SlowlyProgressBar {

    private final ProgressBar mProgressBar;
    private ObjectAnimator mAnimator;

    public SlowlyProgressBar(ProgressBar progressBar) {
        mProgressBar = progressBar;
        mProgressBar.setMax(100);
    }

    public void onProgressStart() {
        cancel();
        mProgressBar.setProgress(0);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void onProgressChange(final int newProgress) {
        cancel();
        mProgressBar.setVisibility(View.VISIBLE);
        mAnimator = ObjectAnimator.ofInt(mProgressBar, "progress", mProgressBar.getProgress(), newProgress);
        // Reaching 100 finishes quickly, in 200 ms, while intermediate steps take 600 ms.
        mAnimator.setDuration(newProgress >= 100 ? 200 : 600);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (newProgress >= 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
        mAnimator.start();
    }

    private void cancel() {
        if (mAnimator != null) {
            // Listeners are removed before cancel, because cancel also fires onAnimationEnd and
            // would otherwise hide the bar for a superseded report of 100.
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
    }
}
