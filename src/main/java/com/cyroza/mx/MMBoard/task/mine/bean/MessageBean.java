/*
 * Holds one message parsed from a JSON object with type, message and time keys. optString gives an
 * empty string for any missing key, so no field is null.
 */
package com.cyroza.mx.MMBoard.task.mine.bean;

import org.json.JSONObject;

public class MessageBean {
	private String TAG = MessageBean.class.getSimpleName();

	public static final int TYPE_FL = 0;
	public static final int TYPE_TX = 1;
	public static final int TYPE_DL = 2;
	public static final int TYPE_CLEAR = 3;

	private String type;
	private String message;
	private String time;

	public MessageBean(JSONObject jsonObject) {
		this.type = jsonObject.optString("type");
		this.message = jsonObject.optString("message");
		this.time = jsonObject.optString("time");
	}

	public String getType() {
		return type;
	}

	public String getTime() {
		return time;
	}

	public String getMessage() {
		return message;
	}
}
