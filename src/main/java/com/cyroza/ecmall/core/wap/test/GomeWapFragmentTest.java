/*
 * Wap fragment subclass whose only change is turning the title bar on.
 */
package com.cyroza.ecmall.core.wap.test;

import com.cyroza.ecmall.core.wap.wap.GomeWapFragment;

/**
 * GomeWapFragmentTestActivity 中使用的 wap fragment，带标题栏
 */
public class GomeWapFragmentTest extends GomeWapFragment {

    @Override
    public boolean isUseTitleBar() {
        return true;
    }
}
