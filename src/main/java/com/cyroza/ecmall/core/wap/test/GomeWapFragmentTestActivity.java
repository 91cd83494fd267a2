/*
 * Test activity that shows a GomeWapFragmentTest in the hybrid_fragment_wap_test layout by
 * replacing the layoutttt container once in onCreate; reloading passes an empty string to lu, and
 * route requests are ignored.
 */
package com.cyroza.ecmall.core.wap.test;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cyroza.ecmall.core.wap.R;
import com.cyroza.ecmall.core.wap.base.GomeCordovaActivity;
import com.cyroza.ecmall.core.wap.wap.GomeWapFragment;

public class GomeWapFragmentTestActivity extends GomeCordovaActivity {
	GomeWapFragment wapFragment;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hybrid_fragment_wap_test);
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		GomeWapFragment wapFragment = new GomeWapFragmentTest();
		transaction.replace(R.id.layoutttt, wapFragment);
		transaction.commit();
	}
	
	@Override
	public void startPageFromRoute(String url) {

	}

	@Override
	public void reLoad() {
        lu("");
	}
	
}
