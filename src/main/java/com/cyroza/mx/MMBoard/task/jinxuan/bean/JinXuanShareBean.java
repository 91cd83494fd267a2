/*
 * Holds share-rebate state in camelCase fields. This includes the share, watch and research rebate
 * bids, their got flags, the praise and rebate statuses, and the counts. newInstanceWithStr builds
 * it through JSONUtil.
 */
package com.cyroza.mx.MMBoard.task.jinxuan.bean;

import com.cyroza.mx.MMBoard.common.util.JSONUtil;

import org.json.JSONObject;

/**
 * 新的金选分享的Bean类
 */
public class JinXuanShareBean {

    /**
     * share_rebate_bid : 0.29
     * pariseStatus : unexecute
     * shareRebateGotFlg : 0
     * rebateGotUserNum : 1200
     * shareNum : 99
     * rebateStatus : unexecute
     * watchRebateGotFlg : 0
     * watchRebateBid : 0.2
     * researchRebateGotFlg : 0
     * researchRebateBid : 0.1
     * pariseNum : 13
     */

    public String shareRebateBid;
    public String pariseStatus;
    /**
     * Only the three got flags are ints. Bids such as 0.29 and counts such as 1200 are strings and
     * need parsing before any arithmetic.
     */
    public int shareRebateGotFlg;
    public String rebateGotUserNum;
    public String shareNum;
    public String rebateStatus;
    public int watchRebateGotFlg;
    public String watchRebateBid;
    public int researchRebateGotFlg;
    public String researchRebateBid;
    public String pariseNum;

    public static JinXuanShareBean newInstanceWithStr(JSONObject jsonObject){
        JinXuanShareBean info = new JinXuanShareBean();
        JSONUtil.newInstaceFromJson(jsonObject, info);
        return info;
    }
}
