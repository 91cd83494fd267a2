/*
 * Splash screen that waits 1.5 seconds and then routes the user: to the guide on first launch, to
 * the main screen when there is no startup ad, or else to a startup ad with a skip countdown. The
 * routing runs on a Timer thread, so it posts message 200 to a main-thread Handler to load the ad
 * image. When that image is ready, message 100 ticks the countdown once a second until it reaches
 * the main screen. Tapping the ad opens a web page and tapping the countdown skips to the main
 * screen. Both taps clear the handler's messages and set the handler to null, so a leftover tick
 * cannot also navigate.
 */
package com.cyroza.mx.MMBoard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.cyroza.mx.MMBoard.common.util.GomeInfoManger;
import com.cyroza.mx.MMBoard.common.util.Utils;
import com.cyroza.mx.MMBoard.manger.net.CallBackView;
import com.cyroza.mx.MMBoard.task.jinxuan.activity.WebActivity;
import com.cyroza.mx.MMBoard.task.jinxuan.presenter.JinXuanPresenter;
import com.cyroza.mx.MMBoard.task.login.bean.StartUpBean;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class LaunchActivity extends AppCompatActivity implements View.OnClickListener, CallBackView {

    private String TAG = LaunchActivity.class.getSimpleName();

    private ImageView image;
    private TextView tv_num;
    private JinXuanPresenter mPresenter;
    private StartUpBean startUpBean;

    /**
     * Seconds left on the skip countdown, decremented by each message 100 and shown in tv_num.
     */
    private int time = 3;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ui_splash);

        image = (ImageView) findViewById(R.id.image);
        tv_num = (TextView) findViewById(R.id.tv_num);
        // The image stays disabled, so taps do nothing, until loadStartUp enables it for an ad.
        image.setEnabled(false);
        tv_num.setText("跳过  " + time);
        tv_num.setOnClickListener(this);
        image.setOnClickListener(this);
        timer = new Timer();
        // Runs on the Timer's background thread, so it hands the ad's view work to the handler
        // instead of touching views directly.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                boolean flag = GomeInfoManger.getInstance(getBaseContext()).getFirstCreate();
                Intent intent = new Intent();
                if (flag) {
                    intent.setClass(LaunchActivity.this, GuideActivity.class);
                } else {
                    startUpBean = MainApplication.getInstance().loginBean.getStartUp();
                    if (startUpBean != null) {
                        // Setting intent to null skips the navigation below, so the activity stays
                        // open to show the ad, and the countdown or a click leaves later.
                        intent = null;
                        //广告
                        mPresenter = new JinXuanPresenter(LaunchActivity.this, LaunchActivity.this);
                        // 加载广告图片
                        handler.sendEmptyMessage(200);
                        // 上报曝光
                        if (Utils.notEmpty(startUpBean.getImpressionUrl()))
                            mPresenter.impressAndClick(startUpBean.getImpressionUrl());
                    } else {
                        intent.setClass(LaunchActivity.this, MainActivity.class);
                    }
                }
                if (intent != null) {
                    startActivity(intent);
                    finish();
                }
            }
        };
        // One-shot routing after 1500 ms. The task is cancelled in onDestroy if it has not run
        // yet.
        timer.schedule(task, 1500);
    }

    /**
     * Created while the activity is constructed on the main thread, so messages are handled on the
     * main looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Starting from 3, ticks one, two and three seconds after the image is ready show
                // 2, then 1, then open MainActivity at 0.
                case 100: {
                    time--;
                    if (time == 0) {
                        handler.removeCallbacksAndMessages(null);
                        // Nulling the handler makes onClick and onDestroy skip their handler
                        // cleanup.
                        handler = null;
                        Intent intent = new Intent(LaunchActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        tv_num.setText("跳过  " + time);
                        handler.sendEmptyMessageDelayed(100, 1000);
                    }
                }
                break;
                case 200:
                    loadStartUp();
                    break;
            }
        }
    };

    void loadStartUp() {
        image.setEnabled(true);
        // The countdown starts only in onResourceReady, so if the image never loads, no tick is
        // scheduled.
        Glide.with(this).load(startUpBean.getResourceUrl()).into(new GlideDrawableImageViewTarget(image) {

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
                tv_num.setVisibility(View.VISIBLE);
                tv_num.setText("跳过  " + time);
                handler.sendEmptyMessageDelayed(100, 1000);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image:
                // mPresenter is non-null whenever startUpBean is, since the timer task sets both
                // in the same branch.
                if (startUpBean != null && Utils.notEmpty(startUpBean.getClickUrl())) {
                    mPresenter.impressAndClick(startUpBean.getClickUrl());
                    if (handler != null) {
                        // Drops pending ticks so the countdown cannot also start MainActivity
                        // after the web page opens.
                        handler.removeCallbacksAndMessages(null);
                        handler = null;
                    }
                    Intent intent = new Intent(this, WebActivity.class);//跳转到广告详情页面
                    intent.putExtra("adId", startUpBean.getAdId());
                    intent.putExtra("params_p", startUpBean.getP());
                    intent.putExtra("params_q", startUpBean.getQ());
                    intent.putExtra("land_url", startUpBean.getLandPage());
                    intent.putExtra("jump_from", 222);
                    intent.putExtra("fit", false);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.tv_num:
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                }
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * The CallBackView callbacks are empty, so results of the impression and click reports are
     * ignored here.
     */
    @Override
    public void showLoading(Object tag) {

    }

    @Override
    public void hideLoading(Object tag) {

    }

    @Override
    public void showData(JSONObject jsonObject, Object tag) {

    }

    @Override
    public void showFailureMessage(String message, Object tag) {

    }

    @Override
    protected void onDestroy() {
        // Prevents the routing task from starting an activity after this one is destroyed within
        // the first 1.5 seconds.
        if (timer != null) {
            timer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
