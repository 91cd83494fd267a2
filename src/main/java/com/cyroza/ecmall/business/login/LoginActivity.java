/*
 * Hosts the login screen as a pager holding one password-login page, or two pages
 * (account/password and SMS code) when GlobalApplication.isQuickLogin equals "Y" ignoring case,
 * with a tab strip kept in sync both ways. onCreate builds the back button, tabs and pager in that
 * order. handleLoginResult, which onLoginSuccess also reaches with a null result, either forwards
 * the launching intent to a named target activity or returns a "loginSuccess" result and notifies
 * the global login listener, then closes with custom exit animations. Tencent login results
 * arriving in onActivityResult are routed to the page-0 fragment's listener.
 */
package com.cyroza.ecmall.business.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.cyroza.ecmall.business.login.ui.fragment.FastLoginFragment;
import com.cyroza.ecmall.business.login.ui.fragment.LoginFragment;
import com.cyroza.ecmall.core.app.GlobalApplication;
import com.cyroza.ecmall.core.app.GlobalConfig;
import com.cyroza.ecmall.core.ui.activity.AbsSubActivity;
import com.cyroza.ecmall.core.util.PreferenceUtils;
import com.cyroza.ecmall.core.widget.TabTopLayout;
import com.cyroza.ecmall.login.R;
import com.cyroza.mobile.login.LoginManager;
import com.cyroza.mobile.login.LoginResult;
import com.tencent.tauth.Tencent;

public class LoginActivity extends AbsSubActivity implements View.OnClickListener {

    private LinearLayout backLayout;

    private TabTopLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Holds the fragments the pager has attached, by position; resetLoginFragment and
     * onActivityResult read slot 0 to reach the live password page.
     */
    private LoginPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mygome_login_activity);
        // ADJUST_RESIZE resizes the window when the soft keyboard opens, so the login inputs are
        // not covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        initViews();
    }

    private void initViews() {

        backLayout = (LinearLayout) findViewById(R.id.common_title_btn_back_layout);
        backLayout.setOnClickListener(this);

        initTabs();

        initViewPager();
    }

    private void initTabs() {

        tabLayout = (TabTopLayout) findViewById(R.id.tab_layout);
        // A null flag also fails this test, so the tabs are hidden unless the flag is exactly "Y"
        // in any case.
        if ("Y".equalsIgnoreCase(GlobalApplication.isQuickLogin)) {
            tabLayout.setTabItems(new TabTopLayout.onTabCheckedListener() {
                @Override
                public void checked(int position) {
                    // Tab index maps one-to-one to page index; any other index is ignored.
                    if (position == 0) {
                        viewPager.setCurrentItem(0);
                    } else if (position == 1) {
                        viewPager.setCurrentItem(1);
                    }
                }
            }, "账号密码登录", "短信验证码登录");

            // Selects the first tab to match the pager's initial page 0.
            tabLayout.setChecked(0);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.my_gome_viewpager);

        pagerAdapter = new LoginPagerAdapter();

        viewPager.setAdapter(pagerAdapter);

        if ("Y".equalsIgnoreCase(GlobalApplication.isQuickLogin)) {
            // With only two pages, a limit of one page on each side keeps both fragments attached
            // while switching.
            viewPager.setOffscreenPageLimit(1);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Mirrors swipes back onto the tab strip so the highlighted tab follows the
                    // visible page.
                    if (position == 0) {
                        tabLayout.setChecked(0);
                    } else if (position == 1) {
                        tabLayout.setChecked(1);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_title_btn_back_layout) {
            finish();
        }
    }

    /**
     * With the boolean extra jumpToTargetClass set, no result is set and the activity is closed
     * after starting the target. Otherwise the caller gets result code 1 with action
     * "loginSuccess", the original className extra and, when non-null, the LoginResult; the global
     * listener then receives the result together with GlobalConfig's cookie map.
     */
    public void handleLoginResult(LoginResult result) {
        if (getIntent().getBooleanExtra("jumpToTargetClass", false)) {
            Intent intent = getIntent();
            // Reuses the launching intent so every extra it carried reaches the target; only the
            // component changes to the class named by targetClassName.
            intent.setClassName(this, getIntent().getStringExtra("targetClassName"));
            startActivity(intent);
            closeActivity();
        } else {
            String className = getIntent().getStringExtra("className");
            Intent intent = new Intent();
            intent.putExtra("className", className);
            intent.setAction("loginSuccess");
            if (result != null)
                intent.putExtra("JUMP_LOGIN_RESULT_KEY", result);

            setResult(1, intent);

            // When no manager exists, the activity result is the only report of success.
            if (LoginManager.getLoginManager() != null) {
                LoginManager.getLoginManager()
                        .callGlobalLoginListener(result, null, GlobalConfig.getInstance().cookieMap);
            }

            closeActivity();
        }
    }

    /**
     * Passes null, so no JUMP_LOGIN_RESULT_KEY extra is added and the global listener receives a
     * null result.
     */
    public void onLoginSuccess() {
        handleLoginResult(null);
    }


    /**
     * 记录是否自动登录
     */
    public static void setAutoLogin(boolean isAutoLogin) {
        // Persisted under the key "isAutoLogin"; static, so no activity instance is needed.
        PreferenceUtils.setBooleanValue("isAutoLogin", isAutoLogin);
    }

    /**
     * overridePendingTransition is called right after finish so that login_no_anim and
     * from_bottom_out_only replace the default exit transition.
     */
    public void closeActivity() {
        super.finish();
        this.overridePendingTransition(R.anim.login_no_anim, R.anim.from_bottom_out_only);
    }

    /**
     * Back goes through closeActivity so it uses the same exit animations.
     */
    @Override
    public void onBackPressed() {
        closeActivity();
    }

    /**
     * Asks page 0, always a LoginFragment in both modes, to refresh its captcha. When the pager
     * has not yet created page 0, a new LoginFragment that the pager does not hold receives the
     * call instead.
     */
    public void resetLoginFragment() {
        Fragment fragment = null;
        Fragment[] fragments = pagerAdapter.getFragments();
        if (fragments != null && fragments.length > 0)
            fragment = fragments[0];

        if (fragment != null)
            ((LoginFragment) fragment).refreshCaptcha();
        else
            ((LoginFragment) instantiateFragment(LoginFragment.class, null)).refreshCaptcha();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Sets result code 404 on every key press before default handling; a later
        // handleLoginResult replaces it with code 1.
        setResult(404);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ login / app bar request codes
        if (requestCode == 11101
                || requestCode == 10102) {

            // Tencent.onActivityResultData hands the result to the qqLoginListener of page 0, or
            // of a new unattached LoginFragment when page 0 has not been created.
            Fragment fragment = null;
            Fragment[] fragments = pagerAdapter.getFragments();
            if (fragments != null && fragments.length > 0)
                fragment = fragments[0];

            if (fragment != null)
                Tencent.onActivityResultData(requestCode
                        , resultCode, data, ((LoginFragment) fragment).qqLoginListener);
            else {
                Tencent.onActivityResultData(requestCode
                        , resultCode, data, ((LoginFragment) instantiateFragment(LoginFragment.class, null)).qqLoginListener);
            }
        }
    }

    /**
     * Creates a fragment reflectively through its no-arg constructor and attaches bundle only when
     * it is non-null; any exception is printed and null is returned.
     */
    public static <T extends Fragment> Fragment instantiateFragment(Class<T> clazz, Bundle bundle) {
        Fragment fragment = null;
        try {

            fragment = clazz.newInstance();
            if (null != bundle)
                fragment.setArguments(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fragment;
    }

    /**
     * The array size is fixed from the quick-login flag at construction while getCount rereads the
     * flag, so the two agree only while the flag stays unchanged.
     */
    private class LoginPagerAdapter extends FragmentPagerAdapter {

        private Fragment[] fragments;

        private LoginPagerAdapter() {
            super(getSupportFragmentManager());
            if ("Y".equalsIgnoreCase(GlobalApplication.isQuickLogin))
                fragments = new Fragment[2];
            else
                fragments = new Fragment[1];
        }

        @Override
        public int getCount() {
            return "Y".equalsIgnoreCase(GlobalApplication.isQuickLogin) ? 2 : 1;
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment = null;

            if ("Y".equalsIgnoreCase(GlobalApplication.isQuickLogin)) {
                switch (position) {
                    case 0:
                        // Both modes put the password LoginFragment at position 0, which the
                        // LoginFragment casts in the activity rely on.
                        fragment = Fragment.instantiate(LoginActivity.this, LoginFragment.class.getName(), null);
                        break;
                    case 1:
                        fragment = Fragment.instantiate(LoginActivity.this, FastLoginFragment.class.getName(), null);
                        break;
                }
            } else {
                fragment = Fragment.instantiate(LoginActivity.this, LoginFragment.class.getName(), null);
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // FragmentPagerAdapter calls getItem only when the fragment manager has no fragment
            // for this position and otherwise reattaches the existing one, for example after
            // recreation; recording the instance here captures the fragment actually shown in both
            // cases.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);

            fragments[position] = fragment;

            return fragment;
        }

        public Fragment[] getFragments() {
            return fragments;
        }
    }

}
