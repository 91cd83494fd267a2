/*
 * Holds share-rebate state in snake_case fields. This includes the three rebate bids, their got
 * flags, statuses and counts, plus three extra bid strings and an ad id. newInstanceWithStr builds
 * it through JSONUtil.
 */
package com.cyroza.mx.MMBoard.task.jinxuan.bean;

import com.cyroza.mx.MMBoard.common.util.JSONUtil;

import org.json.JSONObject;

/**
 * 分享赚礼Bean类
 */

public class RebateBean {

    /**
     * share_rebate_bid : 0.28
     * parise_status : unexecute
     * share_rebate_got_flg : 0
     * share_num : 2
     * rebate_status : unexecute
     * watch_rebate_got_flg : 0
     * watch_rebate_bid : 0.1
     * research_rebate_got_flg : 0
     * research_rebate_bid : 0.1
     * parise_num : 12
     */

    public String share_rebate_bid;
    public String parise_status;
    /**
     * The got flags are ints, while the bids, such as 0.28, and the counts stay as strings.
     */
    public int share_rebate_got_flg;
    public String share_num;
    public String rebate_status;
    public int watch_rebate_got_flg;
    public String watch_rebate_bid;
    public int research_rebate_got_flg;
    public String research_rebate_bid;
    public String parise_num;

    /**
     * These three strings are paired by name with the three bids above.
     */
    public String share_rebate_bidY;
    public String watch_rebate_bidY;
    public String research_rebate_bidY;

    public String ad_id;

    public static RebateBean newInstanceWithStr(JSONObject jsonObject){
        RebateBean info = new RebateBean();
        JSONUtil.newInstaceFromJson(jsonObject, info);
        return info;
    }
}
