/*
 * Read-only holder for the invite page's code, link, QR code, invite counts and invited flag,
 * filled once from a JSON object in the constructor and read back through getters.
 */
package com.cyroza.mx.MMBoard.task.renwu.bean;

import org.json.JSONObject;

/**
 * 类描述：邀请好友大首页 邀请链接及二维码信息 Bean
 */
public class InviteInfoBean {

    private String desc;	//	说明
    private String inviteCode;		//	邀请码
    private String inviteUrl;	//	邀请链接
    private String qrCode;	//	查看二维码
    private String invitedCnt;	//	已邀请多少好友
    private String maxInviteCnt;	//	可以邀请多少好友
    private boolean isInvited;	//	是否输入过邀请码

    /**
     * Every string field uses optString, so an absent key yields an empty string instead of an
     * exception; counts are kept as strings, and isInvited falls back to false.
     */
    public InviteInfoBean(JSONObject data) {
        desc = data.optString("desc");
        inviteCode = data.optString("inviteCode");
        inviteUrl = data.optString("inviteUrl");
        qrCode = data.optString("qrCode");
        invitedCnt = data.optString("invitedCnt");
        maxInviteCnt = data.optString("maxInviteCnt");
        isInvited = data.optBoolean("isInvited", false);
    }

    public String getDesc() {
        return desc;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getInvitedCnt() {
        return invitedCnt;
    }

    public String getMaxInviteCnt() {
        return maxInviteCnt;
    }

    public boolean isInvited() {
        return isInvited;
    }
}
