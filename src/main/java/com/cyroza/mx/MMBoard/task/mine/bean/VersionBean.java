/*
 * Holds app update details parsed from a JSON object: download url, version name, change log and
 * whether the update should be offered. packName and versionCode are not read from the JSON and
 * are set only through their setters.
 */
package com.cyroza.mx.MMBoard.task.mine.bean;

import org.json.JSONObject;

public class VersionBean {
	private String versionName;// 服务器版本号
	private String content;// 升级日志
	private String packName;
	private String loadUrl;
	private boolean isLoad;
	private int versionCode;
	public VersionBean(JSONObject  versionBean){
		// A null object leaves every field at its default: null strings and false.
		if(versionBean!=null){
			loadUrl = versionBean.optString("url");
			versionName = versionBean.optString("v");
			content = versionBean.optString("msg");
			// True only when ask is exactly 1; a missing ask reads as 0 and gives false.
			isLoad = versionBean.optInt("ask")==1?true:false ;
		}
	}
	/**
	 * Builds the download file name, e.g. v "2.1" gives "V2.1.apk".
	 */
	public String getFileName(){
		return "V"+versionName+".apk";
	}
	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public boolean isLoad() {
		return isLoad;
	}

	public void setLoad(boolean load) {
		isLoad = load;
	}

	public String getPackName() {
		return packName;
	}

	public void setPackName(String packName) {
		this.packName = packName;
	}

	public String getLoadUrl() {
		return loadUrl;
	}

	public void setLoadUrl(String loadUrl) {
		this.loadUrl = loadUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
