/*
 * Builds a diamond summary record by passing a new empty instance and the JSON object to
 * JSONUtil.newInstaceFromJson, then returning that instance.
 */
package com.cyroza.mx.MMBoard.task.renwu.bean;

import com.cyroza.mx.MMBoard.common.util.JSONUtil;

import org.json.JSONObject;

/**
 * 类描述：获取美钻汇总 bean
 */
public class DiamondBean {

    public int diamondId;		//	美钻id
    public String amount;
    public int dataType;		//	美钻类型

    public static DiamondBean newInstanceWithStr(JSONObject data) {
        DiamondBean info = new DiamondBean();

        JSONUtil.newInstaceFromJson(data, info);

        return info;
    }
}
