/*
 * Serializable snapshot of the user's profile fields, copied from GlobalConfig's static values
 * when each instance is created. Later changes to GlobalConfig do not reach an existing instance,
 * and gdf has no initializer, so it stays null unless assigned afterwards.
 */
package com.cyroza.ecmall.core.wap.plugins.bean;

import com.cyroza.ecmall.core.app.GlobalConfig;

import java.io.Serializable;

public class UserInfo implements Serializable {

	//用户身份关系    0美乐乐专家  1美乐乐星级   2美乐乐店长
	public String gdf;
	public String userName = GlobalConfig.userName;
	public String memberIcon = GlobalConfig.memberIcon;
	public String gradeName = GlobalConfig.gradeName;
	public String mobile = GlobalConfig.mobile;
	public boolean isStoreMember = GlobalConfig.isStoreMember;
	public boolean isExpert = GlobalConfig.isExpert;
	public boolean isRegister = GlobalConfig.isRegister;
	public String profileId = GlobalConfig.profileId;
	public String nickName = GlobalConfig.nickName;
	public String isActivated = GlobalConfig.isActivated;
	public String isNewProfile = GlobalConfig.isNewProfile;
	public String orgNo = GlobalConfig.orgNo;//城市code，会登录带出来
}
