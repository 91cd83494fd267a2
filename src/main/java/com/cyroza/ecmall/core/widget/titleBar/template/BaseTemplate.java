/*
 * Declares initView, which each title bar template calls from its constructors to build itself.
 */
package com.cyroza.ecmall.core.widget.titleBar.template;

public interface BaseTemplate {
    void initView();
}
