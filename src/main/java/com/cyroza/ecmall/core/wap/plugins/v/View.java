/*
 * Cordova plugin that lets page script drive native parts of the host activity: toasts, the title
 * bar, a loading dialog and a load-failed view. Every action is dispatched onto the UI thread, and
 * most actions answer the callback at once with isSuccessed "Y", before any animation ends.
 * Showing and hiding the title bar animates its top margin. Title bar content setup goes to a
 * proxy that is fetched from the activity on first use and released in onDestroy.
 */
package com.cyroza.ecmall.core.wap.plugins.v;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.cyroza.ecmall.core.util.view.ToastUtils;
import com.cyroza.ecmall.core.wap.R;
import com.cyroza.ecmall.core.wap.base.GomeCordovaActivity;
import com.cyroza.ecmall.core.wap.utils.CommonUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

public class View extends CordovaPlugin {

    public static final String ACTION_TOAST = "toast";

    public static final String ACTION_SHOW_TITLE_BAR = "showTitleBar";
    public static final String ACTION_HIDE_TITLE_BAR = "hideTitleBar";
    public static final String ACTION_INIT_TITLE_BAR = "initTitleBar";

    /**
     * Fallback animation duration in milliseconds, used by getTime when no positive value is
     * passed.
     */
    private static final int    TITLE_BAR_ANIM_TIME = 300;
    public static final String ACTION_SHOW_LOADING = "showLoading";
    public static final String ACTION_HIDE_LOADING = "hideLoading";
    public static final String ACTION_SHOW_ERROR_VIEW = "showErrorView";
    public static final String ACTION_HIDE_ERROR_VIEW = "hideErrorView";

    /**
     * Key of the one-field JSON reply sent to script, with the value "Y" or "N".
     */
    public static final String RESULT_KEY = "isSuccessed";

    /**
     * The activity and title bar view are captured in initialize; the proxy stays null until
     * initTitleBar first needs it.
     */
    private GomeCordovaActivity         mActivity;
    private TitlebarBaseProxy           mTitlebarProxy;
    private android.view.View           titleBarLayout;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);

        // The host activity must be a GomeCordovaActivity or this cast throws. Its layout must
        // contain the title bar view, because the show and hide actions use it without a null
        // check.
        mActivity = (GomeCordovaActivity) cordova.getActivity();
        titleBarLayout = mActivity.findViewById(R.id.title_bar);
    }

    /**
     * Asks the activity for a proxy bound to this plugin once and reuses it on later calls.
     */
    private TitlebarBaseProxy getTitlebarProxy() {
        if (mTitlebarProxy == null) {
            mTitlebarProxy = mActivity.getTitlebarProxy(this);
        }
        return mTitlebarProxy;
    }

    /**
     * Returns true at once even for unknown actions; the real reply, including INVALID_ACTION, is
     * sent later from the UI thread.
     */
    @Override
    public boolean execute(final String action, final CordovaArgs args, final CallbackContext callbackContext) throws JSONException {
        // View and dialog calls must run on the main thread, so the whole dispatch is posted
        // there, which is why args and the callback are captured as final.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                switch (action) {
                    case ACTION_TOAST:
                        toast(args);
                        callbackContext.successJsonString(CommonUtils.stringToJson(RESULT_KEY, "Y"));
                        break;

                    case ACTION_HIDE_TITLE_BAR:
                        // Skips the animation when the bar is already GONE, so a repeated hide
                        // does not replay it, but still answers "Y".
                        if (titleBarLayout.getVisibility() != android.view.View.GONE) {
                            hideTitleBar(getTime(args));
                        }
                        callbackContext.successJsonString(CommonUtils.stringToJson(RESULT_KEY, "Y"));
                        break;

                    case ACTION_SHOW_TITLE_BAR:
                        // Animates only when the bar is not VISIBLE; an INVISIBLE bar counts as
                        // not visible and slides in.
                        if (titleBarLayout.getVisibility() != android.view.View.VISIBLE) {
                            showTitleBar(getTime(args));
                        }
                        callbackContext.successJsonString(CommonUtils.stringToJson(RESULT_KEY, "Y"));
                        break;

                    case ACTION_INIT_TITLE_BAR:
                        // When the activity forbids title changes the reply is "N". Otherwise
                        // nothing is sent from here, and the proxy must answer the callback it
                        // receives.
                        if (mActivity.isCanModifyTitle()) {
                            getTitlebarProxy().initTitleBar(args, callbackContext);
                        } else {
                            callbackContext.successJsonString(CommonUtils.stringToJson(RESULT_KEY, "N"));
                        }
                        break;

                    case ACTION_SHOW_LOADING:
                        showLoading(args);
                        callbackContext.successJsonString(CommonUtils.stringToJson(RESULT_KEY, "Y"));
                        break;
                    case ACTION_HIDE_LOADING:
                        hideLoading();
                        callbackContext.successJsonString(CommonUtils.stringToJson(RESULT_KEY, "Y"));
                        break;
                    case ACTION_SHOW_ERROR_VIEW:
                        showErrorView();
                        callbackContext.successJsonString(CommonUtils.stringToJson(RESULT_KEY, "Y"));
                        break;
                    case ACTION_HIDE_ERROR_VIEW:
                        hideErrorView();
                        callbackContext.successJsonString(CommonUtils.stringToJson(RESULT_KEY, "Y"));
                        break;
                    default:
                        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
                        break;
                }
            }
        });
        return true;
    }

    /**
     * Slides the bar into place by animating its top margin from minus the bar height to zero. For
     * a 48 px bar over 300 ms the margin is -24 at 150 ms, because the default
     * accelerate-decelerate interpolator is at half the range at the midpoint.
     */
    private void showTitleBar(int time) {
        int value = mActivity.getResources().getDimensionPixelSize(R.dimen.title_bar_title_height);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(value, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int curValue = (Integer) valueAnimator.getAnimatedValue();
                // The bar's parent must be a RelativeLayout, since its layout params are cast to
                // that type on every frame.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBarLayout.getLayoutParams();
                layoutParams.setMargins(0, -curValue, 0, 0);
                titleBarLayout.setLayoutParams(layoutParams);
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The bar becomes visible as the animation starts, so the slide is seen instead of
                // the bar appearing at the end.
                titleBarLayout.setVisibility(android.view.View.VISIBLE);
            }
        });
        valueAnimator.setDuration(time);
        valueAnimator.start();
    }

    /**
     * optInt yields 0 for a missing or non-numeric first argument. So [500] gives 500 ms, while
     * [], [0] or [-1] fall back to 300 ms.
     */
    private int getTime(CordovaArgs args) {
        try {
            int time = args.optInt(0);
            if (time > 0) {
                return time;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TITLE_BAR_ANIM_TIME;
    }

    private void hideTitleBar(int time) {
        int value = mActivity.getResources().getDimensionPixelSize(R.dimen.title_bar_title_height);
        // Mirror of showTitleBar: the margin moves from 0 to minus the bar height, pushing the bar
        // up out of view.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, value);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int curValue = (Integer) valueAnimator.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBarLayout.getLayoutParams();
                layoutParams.setMargins(0, -curValue, 0, 0);
                titleBarLayout.setLayoutParams(layoutParams);
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The bar is set to GONE only after the slide ends, which frees its space in the
                // layout.
                titleBarLayout.setVisibility(android.view.View.GONE);
            }
        });
        valueAnimator.setDuration(time);
        valueAnimator.start();
    }

    /**
     * Parses json and sends it as the error payload; if parsing fails, a bare ERROR status is sent
     * so the callback is still answered.
     */
    private void callbackErrJSON(CallbackContext callbackContext, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            callbackContext.error(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    private void toast(CordovaArgs args) {
        // optString gives an empty string when no message argument is passed, and that string is
        // what gets shown.
        String msg = args.optString(0);
        ToastUtils.showToast(mActivity, msg);
    }

    private void alert() {

    }

    private void confirm() {
    }

    private void prompt() {

    }

    private void showAdressComponent() {

    }

    private void showDatePicker() {

    }

    private void showLoading(CordovaArgs args) {
        mActivity.showLoadingDialog();
    }

    private void hideLoading() {
        mActivity.dismissLoadingDialog();
    }

    /**
     * Shows the load-failed layout of the activity's empty-view box; hideErrorView hides
     * everything in that box, not only this layout.
     */
    private void showErrorView() {
        mActivity.getEmptyViewBox().showLoadFailedLayout();
    }

    private void hideErrorView() {
        mActivity.getEmptyViewBox().hideAll();
    }

    @Override
    public void onDestroy() {
        // The proxy exists only if initTitleBar ran, so it is destroyed only in that case, before
        // the base plugin's teardown.
        if (mTitlebarProxy != null) {
            mTitlebarProxy.onDestroy();
        }

        super.onDestroy();
    }

}
