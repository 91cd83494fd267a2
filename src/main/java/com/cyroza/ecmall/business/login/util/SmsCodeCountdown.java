/*
 * Runs a background thread that counts down one second at a time and posts each remaining value to
 * a Handler. The Handler updates the bound view's text and enabled state on its own thread.
 * Starting again interrupts the running thread and begins a fresh count.
 */
package com.cyroza.ecmall.business.login.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyroza.ecmall.login.R;

/**
 * 倒计时
 */
public class SmsCodeCountdown {
    private Context context;
    private View view;
    private Thread countdownThread = null;
    public int remainingSeconds//剩余的时间
            = 0;

    public SmsCodeCountdown(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 开启倒计时的一个小线程
     */
    public void startCountdown() {
        // The interrupt makes the old thread's next sleep throw InterruptedException, which its
        // loop catches and leaves, so the old count stops after at most one more message.
        if (countdownThread != null) {
            countdownThread.interrupt();
            countdownThread = null;
        }
        countdownThread = new Thread(new CountdownTask());
        countdownThread.start();
    }

    /**
     * 更新倒计时显示的文案
     */
    public void updateCountdownText(int obj) {
        String s = null;
        try {
            if (view != null) {
                // Positive values show "Ns" and disable the view; zero restores the retry text and
                // enables the view again.
                if (obj > 0) {
                    s = obj + "s";
                    view.setEnabled(false);
                } else if (obj == 0) {
                    s = context.getString(R.string.login_gegain_check_code);
                    view.setEnabled(true);
                }
                if (view instanceof TextView) {
                    ((TextView) view).setText(s);
                } else if (view instanceof Button) {
                    ((Button) view).setText(s);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class CountdownTask implements Runnable {
        @Override
        public void run() {
            // Starts at 121 and decrements before posting, so the view shows 120 down to 0: 121
            // messages about one second apart.
            int value = 60 * 2 + 1;
            while (value > 0) {
                --value;
                try {
                    Message msg = handler.obtainMessage(0, value);
                    msg.sendToTarget();
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object, so the
     * object must be built on the UI thread for the view updates to be legal.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 更新UI
                    int obj = (Integer) msg.obj;
                    updateCountdownText(obj);
                    break;
            }
        }
    };


}
