package com.cyroza.mx.MMBoard.task.renwu.bean;

import com.cyroza.mx.MMBoard.common.util.JSONUtil;

import org.json.JSONObject;

/**
 * 类描述：获取任务列表 bean
 */
public class TaskBean {

    public String missionId;	//	任务ID
    public String name;	//	任务名称
    public String desc;	//	任务描述
    public String reward;	//	奖励
    public String progress;	//	进度
    public String totalCnt;	//	总次数
    public String completeCnt;	//	完成次数
    public String detailUrl;	//	任务详情跳转url
    public String icon;	//	icon 的url
    public int type;	//	任务类型
    public boolean finished;	//	任务是否完成
    public int openFlg;	//	详情url 是否站外跳转 0:站内跳转 1：站外跳转

    public TaskBean() {
    }

    public static TaskBean newInstanceWithStr(JSONObject data) {
        TaskBean info = new TaskBean();

        JSONUtil.newInstaceFromJson(data, info);

        return info;
    }
}
