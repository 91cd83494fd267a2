/*
 * Holds one earnings, diamond or energy record as four read-only strings copied from a JSON object
 * when it is built.
 */
package com.cyroza.mx.MMBoard.task.mine.bean;

import org.json.JSONObject;

/**
 * 收益/美钻/能量记录
 */
public class RecordBean {
	private String amount;
	private String title;
	private String desc;
	private String time;

	public RecordBean(JSONObject jsonObject) {
		// The amount is kept as a string and shown exactly as received. Any missing key becomes an
		// empty string.
		this.amount = jsonObject.optString("amount");
		this.title = jsonObject.optString("title");
		this.desc = jsonObject.optString("desc");
		this.time = jsonObject.optString("time");
	}

	public String getAmount() {
		return amount;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getTime() {
		return time;
	}
}
