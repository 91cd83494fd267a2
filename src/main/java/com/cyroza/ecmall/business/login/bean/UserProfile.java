/*
 * Holds a user's account and profile data, mostly as string fields, and builds it from a JSON
 * response string. parseUserProfile is the entry point: it passes the text to JsonResult for the
 * status fields, then copies each known key from the JSON content object into the matching field.
 * Along the way it turns the captcha flag into a boolean and two counters into ints.
 * getLoginResult later packs a subset of the parsed fields into a LoginResult. The photo bitmap,
 * nested profile and item title are set only through their setters, never by the parser.
 */
package com.cyroza.ecmall.business.login.bean;

import android.graphics.Bitmap;

import com.cyroza.ecmall.core.task.response.JsonResult;
import com.cyroza.mobile.login.LoginResult;

import java.io.Serializable;

import org.json.JSONObject;

public class UserProfile extends BaseData implements Serializable{

	private static final long serialVersionUID = 1L;
	public String isSuccess;
    public String isSessionExpired;
    public String points;
    public String balance;
    //导购卡积分
    public String storePoints;
    /**
     * Starts empty, but parseUserProfile overwrites it with optString, which yields an empty
     * string when the key is missing; the other fields given empty defaults below behave the same
     * way.
     */
    public String loginName = "";
    public String nickName;
    public String profileId = "";
    public String gradeName;
    public String memberIcon;
    public String mobile;
    public String isSavedPaypassword;
    public String virtualAccountStatus;
    public String virtualAccountStatusDesc;
    public String isHaveExpiringGroupCoupon;
    public String isActivated;
    public String failReason;
    public String failCode;
    //是否需要验证码
    public boolean isNeedCaptcha;
    public String balanceAuthorized;
    public String upgradeAmount;
    public String nextGradeName;
    /**
     * Not filled by parseUserProfile; only setUserProfile writes it.
     */
    private UserProfile userProfile;
    private Bitmap userPhotoBitmap;
    public String userNikeName;
    private String gender = "";
    private String birthday = "";
    public String isStoreMember;
    public String totalPoint = "";//可用积分
    public String profileCecurityLevel = "";
    public String passwordStrength = "";
    //响应中带有storePoints时为true
    public boolean isStoreUser;
	public String content;
	public String url;
	public String activityImage;
	public String isBirthdaySetupFinally;
	//是否有为编辑资料数
	public String isNewProfile;
	//会员等级图片地址
	public String gradeImgUrl;
	//账户美豆金额
	public String meidouAmount;
	//账户美豆文言
	public String meidouTitle;
	//是否参与美豆活动
	public String meidouActivity;
	public String isAuthorized;
	//未美豆认证提示语
	public String authorizedMsg;
	//用户推荐码
	public String referralCode;
	//推荐人列表
	public String referee;
	//店铺编码
	public String storeNo;
	//组织编码
	public String orgNo;
	//俱乐部自拍页地址
	public String clubUrl;

    private String itemTitle = "";

	//添加个性签名
	public String userPersonalSign;
	//disclaimere提示
	public String hqmBindTips;
    //美豆登录用户介绍
    public String hqmLoginIntroduce;
    //counrtdown
    public int ttl;
    //token长度
    public int digit;
    public String identifyLevel;

	public String getItemTitle() {
		return itemTitle;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public UserProfile getUserProfile() {
		return userProfile;
	}

	public void setUserProfile(UserProfile userProfile) {
		this.userProfile = userProfile;
	}

	public Bitmap getUserPhotoBitmap() {
		return userPhotoBitmap;
	}

	public void setUserPhotoBitmap(Bitmap userPhotoBitmap) {
		this.userPhotoBitmap = userPhotoBitmap;
	}

	/**
	 * Returns null for null input, empty input or the literal text FAIL, and otherwise always
	 * returns an object. The status fields come from JsonResult even when there is no content
	 * object, so a failed response still carries failReason and failCode.
	 */
	public static UserProfile parseUserProfile(String jsonContent) {
        UserProfile result = null;
        if (jsonContent != null && jsonContent.length() != 0 && !"FAIL".equals(jsonContent)) {
            JsonResult jsonResult = new JsonResult(jsonContent);
            result = new UserProfile();
            result.isSessionExpired = jsonResult.getIsSessionExpired();
            result.failReason = jsonResult.failReason;
            result.failCode = jsonResult.failCode;
            // Stored as the text Y or N so callers compare strings; for example, a true isSuccess
            // becomes Y.
            result.isSuccess = jsonResult.isSuccess ? "Y" : "N";
            JSONObject jsPlain = jsonResult.jsContent;
            // Without a content object only the four status fields are set, and the rest keep
            // their defaults: null, or the empty strings given above.
            if (jsPlain != null) {
                result.points = jsPlain.optString("points");
                result.balance = jsPlain.optString("balance");
                result.loginName = jsPlain.optString("loginName");
                result.gradeName = jsPlain.optString("gradeName");
                result.memberIcon = jsPlain.optString("memberIcon");
                result.mobile = jsPlain.optString("mobile");
                // The JSON key is profileID with a capital ID, unlike the field name.
                result.profileId = jsPlain.optString("profileID");
                result.isSavedPaypassword = jsPlain.optString("isSavedPaypassword");
                result.virtualAccountStatus = jsPlain.optString("virtualAccountStatus");
                result.virtualAccountStatusDesc = jsPlain.optString("virtualAccountStatusDesc");
                result.isHaveExpiringGroupCoupon = jsPlain.optString("isHaveExpiringGroupCoupon");
                result.isActivated = jsPlain.optString("isActivated");
                // opt returns the raw value, so this is true only when the value is the string Y;
                // a JSON boolean true or a lowercase y gives false.
                result.isNeedCaptcha = "Y".equals(jsPlain.opt("isNeedCaptcha"));

                result.balanceAuthorized = jsPlain.optString("balanceAuthorized");
                result.upgradeAmount = jsPlain.optString("upgradeAmount");
                result.nextGradeName = jsPlain.optString("nextGradeName");

                // nickName is read from the key nikeName, while userNikeName has its own key.
                result.nickName = jsPlain.optString("nikeName");
                result.userNikeName = jsPlain.optString("userNikeName");
                result.gender = jsPlain.optString("gender");
                result.birthday = jsPlain.optString("birthday");
                result.isStoreMember = jsPlain.optString("isStoreMember");
                result.totalPoint = jsPlain.optString("totalPoint");
                result.profileCecurityLevel = jsPlain.optString("profileCecurityLevel");
                result.passwordStrength = jsPlain.optString("passwordStrength");

				result.content = jsPlain.optString("content");
				result.url = jsPlain.optString("url");
				result.activityImage = jsPlain.optString("activityImage");
				result.isBirthdaySetupFinally = jsPlain.optString("isBirthdaySetupFinally");
				result.isNewProfile = jsPlain.optString("isNewProfile");
				result.gradeImgUrl = jsPlain.optString("gradeImgUrl");
				result.meidouAmount = jsPlain.optString("meidouAmount");
				result.meidouTitle = jsPlain.optString("meidouTitle");
				result.meidouActivity = jsPlain.optString("meidouActivity");
				result.isAuthorized = jsPlain.optString("isAuthorized");
				result.authorizedMsg = jsPlain.optString("authorizedMsg");
				result.referralCode = jsPlain.optString("referralCode");
				result.referee = jsPlain.optString("referee");
				result.storeNo = jsPlain.optString("storeNo");
				result.orgNo = jsPlain.optString("orgNo");
				result.clubUrl = jsPlain.optString("clubUrl");
				result.userPersonalSign = jsPlain.optString("userPersonalSign");

                // The presence of the key, not its value, marks a store user, so an empty
                // storePoints still sets isStoreUser to true. When the key is absent, storePoints
                // stays null.
                if (jsPlain.has("storePoints")) {
                    result.isStoreUser = true;
                    result.storePoints = jsPlain.optString("storePoints");
                }
                else {
                    result.isStoreUser = false;
                }
                result.hqmBindTips=jsPlain.optString("hqmBindTips");
                //美豆介绍
                result.hqmLoginIntroduce=jsPlain.optString("hqmLoginIntroduce");
                // optInt yields 0 when the key is missing or not numeric, so a 0 here cannot be
                // told apart from a 0 that was actually sent.
                result.ttl = jsPlain.optInt("ttl");
                result.digit = jsPlain.optInt("digit");
                result.identifyLevel = jsPlain.optString("identifyLevel");
            }
        }
        return result;
    }
    
    public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	
	/**
	 * Copies seven fields into a new LoginResult in the order nickName, memberIcon, mobile,
	 * loginName, profileId, gender, birthday. The success flag comes from the caller, not from
	 * isSuccess.
	 */
	public LoginResult getLoginResult(boolean isLoginSuccess) {
		LoginResult result = new LoginResult(isLoginSuccess);
		result.setLoginResult(nickName, memberIcon, mobile, loginName, profileId, gender, birthday);
		return result;
    }

}
