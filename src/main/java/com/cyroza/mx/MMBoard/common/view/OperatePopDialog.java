/*
 * Shows a full-screen, non-cancelable ad pop-up built from the suspend entry of the application's
 * login data. onCreate triggers init, which inflates the layout, sizes the window and image, loads
 * the image and reports an impression through a JinXuanPresenter. Tapping the image reports a
 * click, opens WebActivity with the ad's fields and closes the pop-up, while the close icon only
 * closes it. The presenter callbacks are left empty, so results of those requests are not shown.
 */
package com.cyroza.mx.MMBoard.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.cyroza.mx.MMBoard.MainApplication;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.util.Utils;
import com.cyroza.mx.MMBoard.manger.net.CallBackView;
import com.cyroza.mx.MMBoard.task.jinxuan.activity.WebActivity;
import com.cyroza.mx.MMBoard.task.jinxuan.presenter.JinXuanPresenter;
import com.cyroza.mx.MMBoard.task.login.bean.StartUpBean;

import org.json.JSONObject;

public class OperatePopDialog extends AlertDialog implements CallBackView, View.OnClickListener {

    private String TAG = LoadingDialog.class.getSimpleName();
    private Context context;

    ImageView imageView;
    JinXuanPresenter mPresenter;

    StartUpBean startUpBean;

    /**
     * The constructor only stores the context. Views are created later in onCreate, so nothing
     * here may touch imageView.
     */
    public OperatePopDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        // The image must be looked up after setContentView, because findViewById searches the
        // content that was just set.
        View view = LayoutInflater.from(context).inflate(R.layout.ui_operate, null);
        setContentView(view);
        imageView = (ImageView) findViewById(R.id.iv);
        initView();
        initData();
    }

    void initView() {
        // The cast assumes the image's parent in the layout is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The window is sized to the full screen width and height.
        lp.width = metrics.widthPixels;
        lp.height = metrics.heightPixels;

        // The image is a square whose side is 80% of the screen width; on a 1080 px wide screen,
        // that is 864 by 864.
        layoutParams.height = (int) (metrics.widthPixels * 0.8);
        layoutParams.width = layoutParams.height;

        imageView.setLayoutParams(layoutParams);
        dialogWindow.setAttributes(lp);
        // Back presses do not close the pop-up, so the close icon or an image tap are the only
        // ways out.
        setCancelable(false);
    }

    void initData() {
        // This reads the login data held by the application object, so that data and its suspend
        // entry must already be loaded when the dialog is created.
        startUpBean = MainApplication.getInstance().loginBean.getSuspend();
        Glide.with(context).load(startUpBean.getResourceUrl()).into(imageView);
        mPresenter = new JinXuanPresenter(context, this);
        // The impression is reported only when an impression URL is present.
        if (Utils.notEmpty(startUpBean.getImpressionUrl())) {//曝光
            mPresenter.impressAndClick(startUpBean.getImpressionUrl());
        }

        imageView.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }


    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    public void showLoading(Object object) {

    }

    @Override
    public void hideLoading(Object object) {

    }

    @Override
    public void showData(JSONObject successObject, Object object) {

    }

    @Override
    public void showFailureMessage(String errorMsg, Object object) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv:
                //点击广告
                mPresenter.impressAndClick(startUpBean.getClickUrl());

                // The ad id, the p and q parameters and the landing page are passed as extras
                // under fixed keys, along with the value 222 under "jump_from".
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("adId", startUpBean.getAdId());
                intent.putExtra("params_p", startUpBean.getP());
                intent.putExtra("params_q", startUpBean.getQ());
                intent.putExtra("land_url", startUpBean.getLandPage());
                intent.putExtra("jump_from", 222);
                context.startActivity(intent);
                dismiss();
                break;
        }
    }
}
