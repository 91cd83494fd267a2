/*
 * Runs the app's main screen: four tab fragments share one container and are swapped by a radio
 * group using hide and show, so each keeps its state. Startup registers for EventBus events and
 * may request permissions and start a single location fix. It may also create a guest id, start an
 * auto-login when the login status is 2, and fetch app config that can open an update dialog. A
 * self-reposting runnable polls two presenters every 30 seconds, and their results come back to
 * showData keyed by numeric tag. EventBean ids posted elsewhere start or stop that polling, swap
 * the mine tab icon and select tabs. The fields currentFragment and currentPos are shared by the
 * tab listener, onDataCallback and onActivityResult, so any new tab must update both fields in
 * each of these places.
 */
package com.cyroza.mx.MMBoard;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.cyroza.mobile.login.AutoLoginState;
import com.cyroza.mobile.login.LoginManager;
import com.cyroza.mobile.login.LoginManagerInter;
import com.cyroza.mobile.login.LoginResult;
import com.cyroza.mobile.login.LoginUtil;
import com.cyroza.mx.MMBoard.common.base.BaseActivity;
import com.cyroza.mx.MMBoard.common.bean.EventBean;
import com.cyroza.mx.MMBoard.common.util.DeviceUtils;
import com.cyroza.mx.MMBoard.common.util.GomeInfoManger;
import com.cyroza.mx.MMBoard.common.util.LoginUtils;
import com.cyroza.mx.MMBoard.common.util.NumberUtil;
import com.cyroza.mx.MMBoard.common.util.PermissionUtils;
import com.cyroza.mx.MMBoard.common.util.Utils;
import com.cyroza.mx.MMBoard.common.view.CheckUpdateDialog;
import com.cyroza.mx.MMBoard.common.view.OperatePopDialog;
import com.cyroza.mx.MMBoard.manger.net.CallBackView;
import com.cyroza.mx.MMBoard.manger.net.HttpService;
import com.cyroza.mx.MMBoard.manger.net.RequestManger;
import com.cyroza.mx.MMBoard.task.jinxuan.fragment.JinXuanFragment;
import com.cyroza.mx.MMBoard.task.login.presenter.SuspendPresenter;
import com.cyroza.mx.MMBoard.task.mine.bean.LoginBean;
import com.cyroza.mx.MMBoard.task.mine.bean.VersionBean;
import com.cyroza.mx.MMBoard.task.mine.fragment.MineFragment;
import com.cyroza.mx.MMBoard.task.mine.presenter.GetAccountPresenter;
import com.cyroza.mx.MMBoard.task.mine.presenter.GetMessageCountPresenter;
import com.cyroza.mx.MMBoard.task.mine.presenter.loginSuccessPresenter;
import com.cyroza.mx.MMBoard.task.mmboard.fragment.MMBangFragment;
import com.cyroza.mx.MMBoard.task.renwu.fragment.TaskFragment;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing CallBackView lets the presenters built with this report to showData and
 * showFailureMessage, and implementing LoginListener lets the manual login in login() deliver its
 * cookies to updateCookie.
 */
public class MainActivity extends BaseActivity implements CallBackView, LoginManager.LoginListener {
    private RadioGroup mRadioGroup;
    private RadioButton mineRbt, jixuanRbt, meimeibangRbt, taskRbt;
    private LoginBean loginBean;
    /**
     * Holds the time of the previous back press, which onBackPressed compares against a 2000 ms
     * window.
     */
    private long lastTime;
    Bundle bundle;

    private JinXuanFragment jinXuanFragment;
    private MMBangFragment mmBangFragment;
    private MineFragment mineFragment;
    /**
     * Holds the fragment now on screen; switchContent hides the fragment passed as from, so this
     * field must be reassigned right after every switch or the next switch would hide the wrong
     * one.
     */
    private Fragment currentFragment;
    private TaskFragment taskFragment;

    public static final int REQUEST_READ_PHONE_STATE = 200;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    private GetAccountPresenter getRecordPresenter;
    private GetMessageCountPresenter getMes;

    /**
     * Sets the delay in milliseconds between polling runs of runnable, so 30000 gives one account
     * and message fetch every 30 seconds.
     */
    private long time = 30000;
    /**
     * Set true only when the task tab is tapped; event 2000 checks it so the task tab opens after
     * login only if the user had asked for it.
     */
    private boolean taskLogin;
    public static final int CODE_MINE = 3;
    /**
     * Remembers the last tab that opened without a login check (0, 1 or 3); the task tab never
     * changes it, so it can be used to re-select the previous tab.
     */
    private int currentPos = 0;
    /**
     * Filled in appConfig's callback before checkUpdate reads it; checkUpdate is not called while
     * it is still null.
     */
    private VersionBean versionBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_main);
        // Registration comes before any setup so that an EventBean posted while views and
        // presenters are being created still reaches onDataCallback.
        EventBus.getDefault().register(this);
        initView();
        // Must run after initView, because the listener is attached to mRadioGroup, which stays
        // null until initView finds it.
        initListener();
        initData();
        String guset = GomeInfoManger.getInstance(getBaseContext()).getGuestId();
        // A stored guest id is reused; only when none is stored is a new one requested from the
        // server.
        if (guset == null) {
            createGuest();
        }
        appConfig();

    }

    @Override
    protected void initView() {
        super.initView();
        // Turns off Umeng's automatic activity duration tracking; onResume and onPause still
        // report page lifecycle to MobclickAgent.
        MobclickAgent.openActivityDurationTrack(false);
        String[] permissionGetIMEI = {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        // The first-launch flag is read here and cleared at the end of the block. On the first
        // launch SuspendPresenter runs and missing permissions are not requested; from the second
        // launch on, a missing permission triggers the request.
        boolean first = GomeInfoManger.getInstance(getBaseContext()).getFirstCreate();
        if (first) {
            new SuspendPresenter(this, this).getData();
        }
        // When all three permissions are already granted, location starts at once; otherwise the
        // grant result arrives later in onRequestPermissionsResult.
        if (PermissionUtils.checkPermissionAllGranted(this, permissionGetIMEI)) {
            initLocation();
            startLocation();
        } else if (!first) {
            ActivityCompat.requestPermissions(this, permissionGetIMEI, REQUEST_READ_PHONE_STATE);
        }
        GomeInfoManger.getInstance(getBaseContext()).putFirstCreate(false);
        // Pads the content by half the navigation bar height; the non-task tabs restore this same
        // padding, while the task tab sets it to zero.
        getWindow().getDecorView().findViewById(android.R.id.content).setPadding(0, Utils.getNavigationBarHeight(this) / 2, 0, 0);
        mRadioGroup = (RadioGroup) findViewById(R.id.tabRadioGroup);
        jixuanRbt = (RadioButton) findViewById(R.id.jixuanRbt);
        mineRbt = (RadioButton) findViewById(R.id.mineRbt);
        taskRbt = (RadioButton) findViewById(R.id.taskRbt);
        meimeibangRbt = (RadioButton) findViewById(R.id.meimeibangRbt);
    }

    @Override
    protected void initData() {
        super.initData();
        Log.i("xxx", "main");
        // Keeps a reference to the application-wide login bean, so changes made through
        // MainApplication are visible here and the reverse.
        loginBean = MainApplication.getInstance().loginBean;
        getRecordPresenter = new GetAccountPresenter(this, this);
        getMes = new GetMessageCountPresenter(this, this);
        jinXuanFragment = new JinXuanFragment(this);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        bundle = new Bundle();
        // The fragment receives isLogin 0 by default; it is raised to 1 only when the login status
        // is 2.
        bundle.putInt("isLogin", 0);
        if (MainApplication.getInstance().loginBean.getLoginStatus() == 2) {
            bundle.putInt("isLogin", 1);
            LoginManager.setDebug(false);
            // Auto-login uses its own listener, which only stores the SCN cookie in the shared
            // login bean; the response and header updates are ignored.
            LoginManager loginManager = LoginUtils.initMMBoardLogin(this, "", new LoginManager.LoginListener() {
                @Override
                public void updateResponse(LoginResult loginResult) {
                }

                @Override
                public void updateHeader(String s) {
                }

                @Override
                public void updateCookie(Map<String, String> map) {
                    MainActivity.this.loginBean.setSCN(map.get("SCN"));
                }
            });

            // On SUC the stored login result, if any, is passed to loginSuccessPresenter marked as
            // an auto-login. On FAIL or ERR the polling is cancelled, a failed result is stored,
            // and the selected tab's list reloads if the selected tab is the first one.
            loginManager.autoLogin(this, new LoginManagerInter.AutoLoginListener() {
                @Override
                public void onResult(AutoLoginState autoLoginState) {

                    switch (autoLoginState) {
                        case SUC:
                            if (loginBean.getLoginResult() != null) {
                                loginSuccessPresenter loginSuccessPresenter = new loginSuccessPresenter(MainActivity.this, loginBean.getLoginResult());
                                loginSuccessPresenter.setAutoLogin(true);
                                loginSuccessPresenter.getData();
                            }
                            break;

                        case FAIL:
                        case ERR:
                            loginFail();
                            if (currentFragment == jinXuanFragment && jinXuanFragment != null) {
                                jinXuanFragment.getData();
                            }

                            break;

                        default:
                            break;


                    }
                }
            });
        }
        jinXuanFragment.setArguments(bundle);
        // The fragment is added rather than replaced, so switchContent can later hide and show it;
        // it becomes the first current fragment.
        ft.add(R.id.content, jinXuanFragment).commit();
        currentFragment = jinXuanFragment;
    }

    /**
     * Removes any pending polling run before storing a failed LoginResult, so message and account
     * requests stop with the failed login.
     */
    void loginFail() {
        handler.removeCallbacks(runnable);

        MainApplication.getInstance().loginBean.setLoginResult(MainActivity.this, new LoginResult(false));
    }

    @Override
    protected void initListener() {
        super.initListener();
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.
                OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each tab case builds its fragment once on first use, switches to it and records
                // it as current. The non-task tabs also set light status bar icons on API 23 and
                // above and restore the half navigation bar padding.
                switch (checkedId) {
                    case R.id.jixuanRbt:
                        currentPos = 0;
                        taskLogin = false;
                        MobclickAgent.onEvent(MainActivity.this, "selected_click");
                        if (jinXuanFragment == null) {
                            jinXuanFragment = new JinXuanFragment(MainActivity.this);
                        }
                        switchContent(currentFragment, jinXuanFragment);
                        currentFragment = jinXuanFragment;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        }
                        getWindow().getDecorView().findViewById(android.R.id.content).setPadding(0, Utils.getNavigationBarHeight(MainActivity.this) / 2, 0, 0);
                        break;
                    case R.id.meimeibangRbt:
                        currentPos = 1;
                        taskLogin = false;
                        MobclickAgent.onEvent(MainActivity.this, "ranking_click");
                        if (mmBangFragment == null) {
                            mmBangFragment = new MMBangFragment();
                        }
                        switchContent(currentFragment, mmBangFragment);
                        currentFragment = mmBangFragment;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        }
                        getWindow().getDecorView().findViewById(android.R.id.content).setPadding(0, Utils.getNavigationBarHeight(MainActivity.this) / 2, 0, 0);
                        break;
                    // The task tab opens only at login status 2; otherwise login() starts the
                    // login flow while the radio button stays checked. Later, event 2000 opens the
                    // tab, and event 2002 or request code 6661 re-checks the tab stored in
                    // currentPos.
                    case R.id.taskRbt:
                        taskLogin = true;
                        if (MainApplication.getInstance().loginBean.getLoginStatus() == 2) {
                            if (taskFragment == null) {
                                taskFragment = TaskFragment.newInstance(MainActivity.this);
                            }
                            switchContent(currentFragment, taskFragment);
                            currentFragment = taskFragment;
                            // Unlike the other tabs, the task tab uses a stable fullscreen layout
                            // without light status bar icons and drops the top padding.
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                            getWindow().getDecorView().findViewById(android.R.id.content).setPadding(0, 0, 0, 0);
                        } else {
                            login();
                        }


                        break;
                    case R.id.mineRbt:
                        currentPos = 3;
                        taskLogin = false;
                        MobclickAgent.onEvent(MainActivity.this, "my_click");
                        if (mineFragment == null) {
                            mineFragment = new MineFragment();
                        }
                        switchContent(currentFragment, mineFragment);
                        currentFragment = mineFragment;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        }
                        getWindow().getDecorView().findViewById(android.R.id.content).setPadding(0, Utils.getNavigationBarHeight(MainActivity.this) / 2, 0, 0);
                        break;
                }
            }

        });
    }


    /**
     * Adds the target to the container on first use and otherwise just hides the old fragment and
     * shows the new one, so no fragment is destroyed by tab changes. commitAllowingStateLoss lets
     * a switch started from an event or result callback commit even after the activity state is
     * saved.
     */
    private void switchContent(Fragment from, Fragment to) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (!to.isAdded()) {    // 先判断是否被add过
            ft.add(R.id.content, to);
            ft.show(to);
            ft.hide(from);
        } else {
            ft.hide(from).show(to); // 隐藏当前的fragment，显示下一个
        }

        ft.commitAllowingStateLoss();
    }

    /**
     * Sends the device id, id type, platform and push token as a JSON body. A JSONException only
     * logs, so whatever fields were already put are still sent. A failure does nothing, so the
     * guest id stays null and the next onCreate tries again.
     */
    private void createGuest() {
        HttpService httpService = RequestManger.getInstance(this).getHttpService();
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("deviceId", DeviceUtils.getDeviceId(this));
            requestJson.put("deviceIdType", DeviceUtils.getDeviceIdType());
            requestJson.put("deviceType", "Android");
            requestJson.put("pushToken", MainApplication.getInstance().pushToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestJson.toString());
        RequestManger.getInstance(this).doHttpRequest(httpService.getCreateGuestData(requestBody), new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.code() == 200) {
                    // Expects an HTTP 200 body to hold a string at data.guestId. The id is stored
                    // before the first page of the list is reloaded, so that reload can read the
                    // new value.
                    String guestId = response.body().getAsJsonObject("data").get("guestId").getAsString();
                    GomeInfoManger.getInstance(getBaseContext()).putGuestId(guestId);
                    if (jinXuanFragment != null) {
                        jinXuanFragment.loadListData(1, true);
                    }
                    // An empty guest id sets the shared login status to logged out.
                    if (("").equals(guestId)) {
                        MainApplication.getInstance().loginBean.setLoginStatusIsOut(MainActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Each run fetches data and then reposts itself, so one post starts a chain that repeats every
     * time milliseconds until removeCallbacks cancels it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getMessageCount();
            handler.postDelayed(this, time); //每隔time毫秒执行
        }
    };
    /**
     * Created while the activity is constructed on the main thread, so runnable and its presenter
     * calls run on the main thread.
     */
    android.os.Handler handler = new android.os.Handler();

    /**
     * Starts the account and message count requests; their results return to showData with tags
     * 4000 and 5000, which that method handles.
     */
    void getMessageCount() {
        getRecordPresenter.getData();
        getMes.getData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        switch (requestCode) {
            case REQUEST_READ_PHONE_STATE:
                // Only index 1 is checked, which is ACCESS_FINE_LOCATION in the array built in
                // initView; the phone state and storage results do not decide whether location
                // starts.
                if (grantResults.length > 1
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    initLocation();
                    startLocation();
                }
                break;

        }
    }

    void checkUpdate() {
        // Builds and shows the update dialog from versionBean, which must already be set;
        // appConfig sets it just before calling this.
        new CheckUpdateDialog(this).builder().setVersionBean(versionBean).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    /**
     * The client is built on the application context rather than the activity, and every fix goes
     * to locationListener; startLocation must not run before this method, since it uses
     * locationClient.
     */
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(this.getApplicationContext());
        locationOption = getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    @Override
    public void showLoading(Object tag) {

    }

    @Override
    public void hideLoading(Object tag) {

    }

    @Override
    public void showData(JSONObject data, Object tag) {
        // For tag 4000 the account result is stored and event 301 is posted only when nothing is
        // stored yet or the stored object does not equal the new one, so repeated polls of the
        // same object send no event.
        if ((int) tag == 4000) {
            if (loginBean.getAccountResult() == null || (loginBean.getAccountResult() != null && !loginBean.getAccountResult().equals(data))) {
                loginBean.setAccountResult(data);
                EventBean eventBean = new EventBean();
                eventBean.setEventId(301);
                eventBean.setObject(data);
                EventBus.getDefault().post(eventBean);
            }
        } else if ((int) tag == 5000) {
            // A non-numeric result falls back to 0: a "result" of "3" gives 3 and the message
            // icon, while "abc" gives 0 and the plain icon. Event 300 is posted only while the
            // mine fragment is visible.
            int messageCount = NumberUtil.parseInt(data.optString("result"), 0);
            loginBean.setMessageCount(messageCount);
            if (mineFragment != null && !mineFragment.isHidden()) {
                EventBean eventBean = new EventBean();
                eventBean.setEventId(300);
                eventBean.setObject(messageCount);
                EventBus.getDefault().post(eventBean);
            }
            Drawable top;
            if (messageCount > 0) {
                top = getResources().getDrawable(R.drawable.tab_mine_msg_selector);
            } else {
                top = getResources().getDrawable(R.drawable.tab_mine_selector);
            }
            mineRbt.setCompoundDrawablesRelativeWithIntrinsicBounds(null, top, null, null);
        } else if (((int) tag) == 1000) {
            // Tag 1000 opens the operation popup dialog.
            OperatePopDialog opDialog = new OperatePopDialog(this);
            opDialog.show();


        }
    }

    @Override
    public void showFailureMessage(String msg, Object tag) {

    }

    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A fix is stored only when the error code is 0; latitude, longitude and city code are
            // saved as strings, for example 39.9 becomes "39.9".
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    GomeInfoManger.getInstance(getBaseContext()).putLat(amapLocation.getLatitude() + "");
                    GomeInfoManger.getInstance(getBaseContext()).putLng(amapLocation.getLongitude() + "");
                    GomeInfoManger.getInstance(getBaseContext()).putCityCode(amapLocation.getCityCode() + "");
                }
            }
        }
    };

    /**
     * Sets up one latest high-accuracy fix without GPS priority, with a 30 second network timeout,
     * address lookup, Wi-Fi scanning and cached locations allowed. The protocol setting is static,
     * so it applies to all clients.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.setGpsFirst(false);//设置是否gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        mOption.setInterval(2000);//设置定位间隔
        mOption.setNeedAddress(true);//设置是否返回逆地理地址信息
        mOption.setOnceLocation(true);//设置是否单次定位
        mOption.setOnceLocationLatest(true);//设置是否等待wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议
        mOption.setSensorEnable(false);//设置是否使用传感器
        mOption.setWifiScan(true); //设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置是否使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//设置逆地理信息的语言
        return mOption;
    }


    /**
     * Reapplies the stored option before starting; both callers run initLocation first, so
     * locationClient is not null here.
     */
    private void startLocation() {
        //重新设置定位参数
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * The null check covers launches where location was never started because permissions were
     * missing.
     */
    private void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * Releases the client and clears both fields, so a later stopLocation call does nothing.
     */
    private void destroyLocation() {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopLocation();
    }

    @Override
    protected void onDestroy() {
        // Releases the location client and cancels any pending poll, so the handler does not call
        // the presenters after the activity is gone, then stops receiving EventBus events.
        super.onDestroy();
        destroyLocation();
        handler.removeCallbacks(runnable);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handled on the main thread. Event 100 stops polling and shows the plain icon when the login
     * status is 3, and otherwise starts polling. Events 200, 201 and 400 select tabs, 302 and 303
     * set the mine icon, 304 restarts polling, 2000 opens the task tab and 2002 restores the
     * previous tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataCallback(EventBean eventBean) {
        switch (eventBean.getEventId()) {
            case 100:
                if (loginBean.getLoginStatus() == 3) {
                    handler.removeCallbacks(runnable);
                    Drawable top = getResources().getDrawable(R.drawable.tab_mine_selector);
                    mineRbt.setCompoundDrawablesRelativeWithIntrinsicBounds(null, top, null, null);
                } else {
                    // Posts without removing first; when a count above zero is already stored, the
                    // message icon is shown at once instead of waiting for the first poll result.
                    handler.post(runnable);
                    if (loginBean.getMessageCount() > 0) {
                        Drawable top = getResources().getDrawable(R.drawable.tab_mine_msg_selector);
                        mineRbt.setCompoundDrawablesRelativeWithIntrinsicBounds(null, top, null, null);
                    }
                }
                break;
            case 200:
                // setChecked triggers onCheckedChanged, so selecting a tab this way runs the same
                // switch logic as a tap.
                jixuanRbt.setChecked(true);

                break;
            case 201:
                mineRbt.setChecked(true);
                break;
            case 303:
                Drawable top1 = getResources().getDrawable(R.drawable.tab_mine_msg_selector);
                mineRbt.setCompoundDrawablesRelativeWithIntrinsicBounds(null, top1, null, null);
                break;
            case 302:
                Drawable top2 = getResources().getDrawable(R.drawable.tab_mine_selector);
                mineRbt.setCompoundDrawablesRelativeWithIntrinsicBounds(null, top2, null, null);
                break;
            case 304:
                // Removing before posting keeps a single polling chain and fetches at once rather
                // than after the next 30 second delay.
                handler.removeCallbacks(runnable);
                handler.post(runnable);
                break;
            case 400:

                taskRbt.setChecked(true);
                break;
            case 2000:
                // Repeats the task tab steps from the tab listener without the status check, and
                // only when the last tab tapped was the task tab.
                if (taskLogin) {
                    taskRbt.setChecked(true);
                    if (taskFragment == null) {
                        taskFragment = TaskFragment.newInstance(this);
                    }
                    switchContent(currentFragment, taskFragment);
                    currentFragment = taskFragment;
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    getWindow().getDecorView().findViewById(android.R.id.content).setPadding(0, 0, 0, 0);
                }
                break;
            case 2002:
                // currentPos is never set to 2, so only tabs 0, 1 and 3 can be restored.
                switch (currentPos) {
                    case 0:
                        jixuanRbt.setChecked(true);
                        break;
                    case 1:
                        meimeibangRbt.setChecked(true);
                        break;
                    case 3:
                        mineRbt.setChecked(true);
                        break;

                }
                break;

        }
    }


    @Override
    public void onBackPressed() { //重写返回键函数
        // A first press, or one more than 2000 ms after the last, shows a "press again to exit"
        // toast. For example, a press at 10000 ms followed by one at 11500 ms gives a gap of 1500,
        // which finishes the activity and ends the process.
        if (System.currentTimeMillis() - lastTime > 2000) {
            lastTime = System.currentTimeMillis();
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
        } else {
            finish();
            System.exit(0);
        }
    }

    void login() {
        LoginManager.setDebug(false);
        // Passes this activity as the listener so updateCookie stores the SCN cookie; the login
        // result itself comes back through onActivityResult.
        LoginManager loginManager = LoginUtils.initMMBoardLogin(this, "", this);
        loginManager.login(this);
    }

    @Override
    public void updateResponse(LoginResult loginResult) {

    }

    @Override
    public void updateHeader(String s) {

    }

    @Override
    public void updateCookie(Map<String, String> map) {
        // Writes the SCN cookie into the application-wide login bean, the same object held in
        // loginBean.
        MainApplication.getInstance().loginBean.setSCN(map.get("SCN"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-null login result is stored in the shared bean. With no result and request code
        // 6661, the tab stored in currentPos is checked again, so the UI leaves the task tab.
        LoginResult result = LoginUtil.getLoginResult(requestCode, resultCode, data);
        if (result != null) {
            MainApplication.getInstance().loginBean.setLoginResult(MainActivity.this, result);
        } else if (requestCode == 6661) {
            switch (currentPos) {
                case 0:
                    jixuanRbt.setChecked(true);
                    break;
                case 1:
                    meimeibangRbt.setChecked(true);
                    break;
                case 3:
                    mineRbt.setChecked(true);
                    break;

            }
        }

    }

    /**
     * Skips super and writes nothing, so the fragment manager does not save the fragments added in
     * initData for restoring.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Requests the app config; a body with data.update holding more than two keys builds a
     * VersionBean and shows the update dialog. A failed request does nothing.
     */
    private void appConfig() {
        HttpService httpService = RequestManger.getInstance(this).getHttpService();
        RequestManger.getInstance(this).doHttpRequest(httpService.appConfig(), new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                    String info = response.body().toString();
                    try {
                        JSONObject infoJsonObject = new JSONObject(info);
                        JSONObject dataJSONObject = infoJsonObject.optJSONObject("data");
                        JSONObject updateJSONObject = dataJSONObject != null ? dataJSONObject.optJSONObject("update") : null;
                        // An update object with two keys is ignored, while one with three or more
                        // opens the dialog; a missing data or update object also skips it.
                        if(updateJSONObject!=null&&updateJSONObject.length()>2){
                            versionBean = new VersionBean(updateJSONObject);
                            checkUpdate();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }
}
