/*
 * Group identifier carried inside ShareInfo as a string.
 */
package com.cyroza.ecmall.core.wap.plugins.bean.title.share;

public class GroupInfo {
    public String groupID;
}
