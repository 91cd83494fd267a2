/*
 * Hosts two ranking pages, RankingDiamondFragment and RankingEnergyFragment, in a ViewPager with
 * two text tabs above it. Tab clicks move the pager, and page changes mark the matching tab
 * selected and log an analytics event. Both paths use the selected state of the two tabs to show
 * which page is current. initView builds the fragment list through initData before it creates the
 * adapter, because the adapter takes that list.
 */
package com.cyroza.mx.MMBoard.task.renwu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.base.BaseActivity;
import com.cyroza.mx.MMBoard.task.mmboard.adapter.ViewPageAdapter;
import com.cyroza.mx.MMBoard.task.renwu.fragment.RankingDiamondFragment;
import com.cyroza.mx.MMBoard.task.renwu.fragment.RankingEnergyFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RankingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by initData with the page fragments in index order, 0 for diamond and 1 for energy,
     * matching the tab positions used in onClick and onPageSelected.
     */
    private List<Fragment> fragmentsList;
    private TextView tv_ranking_tab1,tv_ranking_tab2;
    private ViewPager viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_task_ranking);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.rw_ranking));
        tv_ranking_tab1 = findViewById(R.id.tv_ranking_tab1);
        tv_ranking_tab2 = findViewById(R.id.tv_ranking_tab2);
        // The first tab starts selected because the pager opens on page 0, and onPageSelected is
        // not called for that first page.
        tv_ranking_tab1.setSelected(true);
        tv_ranking_tab1.setOnClickListener(this);
        tv_ranking_tab2.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        viewpager = findViewById(R.id.viewpager);
        // Must run before setAdapter; otherwise the adapter would receive a null list.
        initData();
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // recreate them.
        viewpager.setOffscreenPageLimit(2);//最大预加载页面个数
        viewpager.setAdapter(new ViewPageAdapter(getSupportFragmentManager(),fragmentsList));
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Both tabs are cleared first so exactly one is selected after the switch; only
                // positions 0 and 1 occur because the list holds two fragments.
                tv_ranking_tab1.setSelected(false);
                tv_ranking_tab2.setSelected(false);
                switch(position){
                    case 0:
                        //友盟
                        MobclickAgent.onEvent(RankingActivity.this, "Beau-dia-list_click");

                        tv_ranking_tab1.setSelected(true);
                        break;
                    case 1:
                        //友盟
                        MobclickAgent.onEvent(RankingActivity.this, "energy-list_click");

                        tv_ranking_tab2.setSelected(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        fragmentsList = new ArrayList<>();
        fragmentsList.add(new RankingDiamondFragment());
        fragmentsList.add(new RankingEnergyFragment());
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_ranking_tab1:
                tv_ranking_tab2.setSelected(false);
                tv_ranking_tab1.setSelected(true);
                // Moving the pager to a different page also fires onPageSelected, which applies
                // the same tab state again and logs the event. Clicking the tab of the current
                // page leaves the pager unchanged.
                viewpager.setCurrentItem(0);
                break;
            case R.id.tv_ranking_tab2:
                tv_ranking_tab1.setSelected(false);
                tv_ranking_tab2.setSelected(true);
                viewpager.setCurrentItem(1);
                break;
        }
    }
}
