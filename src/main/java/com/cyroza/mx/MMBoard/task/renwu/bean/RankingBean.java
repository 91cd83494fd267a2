/*
 * One leaderboard row parsed from JSON, with a zero amount and a zero rank rewritten for display.
 */
package com.cyroza.mx.MMBoard.task.renwu.bean;

import org.json.JSONObject;

/**
 * 类描述：美钻/能量 美钻&能量贡献 Bean 类
 */
public class RankingBean {
    private String TAG = RankingBean.class.getSimpleName();

    private String rank;    //	排名
    private String nickName;    //	用户昵称
    private String amount;  //	数量
    private boolean isMe;   //	是否当前登录用户


    public RankingBean(JSONObject data) {
        rank = data.optString("rank");
        nickName = data.optString("nickName");
        amount = data.optString("amount");
        // Only the exact text "0.0" becomes "0"; "0.00" or "1.0" pass through unchanged.
        if (amount.equals("0.0")) {
            amount = "0";
        }
        // A missing isMe reads as 0, so the flag is true only for 1.
        isMe = data.optInt("isMe") == 1 ? true : false;
    }

    public String getRank() {
        // Rank "0" is shown as the not-ranked label; any other rank is returned as stored.
        return rank.equals("0") ? "未上榜" : rank;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAmount() {
        return amount;
    }

    public boolean isMe() {
        return isMe;
    }
}
