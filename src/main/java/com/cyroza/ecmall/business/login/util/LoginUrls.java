/*
 * Holds the login module's server endpoints as static final strings, each one the inherited
 * SERVER_URL plus a path. The lowercase fields name each endpoint. The uppercase block after them
 * gives task-facing names, most of which point to a lowercase field, so both names hold the same
 * string.
 */
package com.cyroza.ecmall.business.login.util;

import com.cyroza.ecmall.core.app.AppConstants;

/**
 * Extending AppConstants makes SERVER_URL and AppConstants' other static members reachable here
 * without qualification, and also through LoginUrls.
 */
public class LoginUrls extends AppConstants {

    /**
     * 修改用户信息的接口
     */
    public static final String modifyGPUserInfoUrl = SERVER_URL + "/profile/memberNewRequire/modifyGPUserInfo.jsp";

    /**
     * HQM用户密码重置
     */
    public static final String hqmUpdatePassWordUrl = SERVER_URL + "/profile/profileNewRequire/hqm/updatePassWord.jsp";

    /**
     * 同上
     * HQM用户密码重置
     */
    public static final String hqmUpdatePassWordAltUrl = SERVER_URL + "/profile/profileNewRequire/hqm/updatePassWord.jsp";

    /**
     * 强制用户绑定手机，发送手机验证码
     */
    public static final String forceBindSendMobileCodeUrl = SERVER_URL + "/profile/profileNewRequire/forceBindMobile/sendMobileVerifictioncode.jsp";

    /**
     * 强制用户绑定手机，验证手机验证码
     */
    public static final String forceBindValidateMobileCodeUrl = SERVER_URL + "/profile/profileNewRequire/forceBindMobile/validateMobileVerifictioncode.jsp";
    /**
     * 用户快登接口
     */
    public static final String fastLoginUrl = SERVER_URL + "/profile/profileNewRequire/fastLogin.jsp";
    public static final String mobileFastRegisterUrl = SERVER_URL + "/profile/fastregister/mobileFastRegister.jsp";//手机快速注册接口
    public static final String profileRegisterUrl = SERVER_URL + "/profile/profileNewRequire/register.jsp";//注册接口
    public static final String userProfileAUrl = SERVER_URL + "/profile/userProfileA.jsp";//获取用户信息接口
    public static final String userRegisterUrl = SERVER_URL + "/profile/userRegister.jsp";//用户注册
    /**
     * Paths keep the server's spellings, such as hqmPwdRest and Verifictioncode; changing a
     * spelling here changes the path that is requested.
     */
    public static final String hqmPwdResetUrl = SERVER_URL + "/profile/profileNewRequire/hqmPwdRest.jsp";//HQM用户密码修改接口
    public static final String encryptKeyUrl = SERVER_URL + "/supplement/encryptKey.jsp";//获取密码加密的key
    public static final String qqLoginUrl = SERVER_URL + "/profile/qqLogin.jsp";//qq登录接口
    public static final String aBillPassInfoUrl = SERVER_URL + "/profile/profileNewRequire/aBillPassInfo.jsp";//聚合扫码登录
    public static final String userAuthorizeUrl = SERVER_URL + "/profile/profileNewRequire/userAuthorize.jsp";//用户登录授权同意或拒绝
    public static final String snsBindMobileValidateCodeUrl = SERVER_URL + "/profile/profileNewRequire/snsBindMobilevalidateCode.jsp";//第三方账号绑定手机，验证验证码
    public static final String snsBindMobileSendCodeUrl = SERVER_URL + "/profile/profileNewRequire/snsBindMobileSendCode.jsp";//第三方账号绑定手机，发送验证码
    public static final String userAutoLoginUrl = SERVER_URL + "/profile/userAutoLogin.jsp";//自动登录接口
    public static final String quickLoginListUrl = SERVER_URL + "/profile/quicklogin/quickLoginList.jsp";//获取快速登录列表接口
    public static final String checkUserNameUrl = SERVER_URL + "/profile/pwdreset/checkUserName.jsp";//检查用户名
    /**
     * Three verification-code paths exist: this one under /profile, validateMobileVerifyCodeUrl
     * under /profile/common, and generateMobileVerifictionCodeUrl for requesting a code. They are
     * separate endpoints, not aliases.
     */
    public static final String validateMobileVerifictionCodeUrl = SERVER_URL + "/profile/validateMobileVerifictioncode.jsp";//验证手机验证码接口
    public static final String validateVaccountVerifyCodeUrl = SERVER_URL + "/profile/vaccount/validateVerifyCode.jsp";//绑定虚拟账户验证
    public static final String alipayWalletQuickLoginUrl = SERVER_URL + "/profile/quicklogin/alipayWalletQuickLogin.jsp";//支付宝钱包快速登录
    public static final String wechatQuickLoginRedirectUrl = SERVER_URL + "/profile/quicklogin/wechatQuickLoginRedirect.jsp";//微信快速登录
    public static final String getImTokenUrl = SERVER_URL + "/profile/profileNewRequire/getImToken.jsp";//获取IM token
    public static final String userLoginUrl = SERVER_URL + "/profile/userLogin.jsp";//用户登录
    public static final String alipayLoginUrl = SERVER_URL + "/profile/alipayLogin.jsp";//支付宝登录接口
    public static final String pwdResetValidateVerifyCodeUrl = SERVER_URL + "/profile/pwdreset/validateVerifyCode.jsp";//密码找回前校验验证码
    /**
     * This path lives under /groupon rather than /profile.
     */
    public static final String changeMobileNumUrl = SERVER_URL + "/groupon/checkout/vritual/changeMobileNum.jsp";//更换手机号
    public static final String validateMobileVerifyCodeUrl = SERVER_URL + "/profile/common/validateMobileVerifyCode.jsp";//验证手机验证码
    public static final String findBackPasswordUrl = SERVER_URL + "/profile/pwdreset/findBackPassword.jsp";//找回密码提交
    public static final String mobileFastRegisterGetPwdUrl = SERVER_URL + "/profile/fastregister/mobileFastRegisterGetPwd.jsp";//手机快速注册生成密码接口
    public static final String generateMobileVerifictionCodeUrl = SERVER_URL + "/profile/generateMobileVerifictioncode.jsp";//获取手机验证码接口
    public static final String pictureCheckCodeUrl = SERVER_URL + "/profile/pictureCheckCode.jsp";//获取校验码

    /*支付宝签名*/
    public static final String alipaySignUrl = SERVER_URL + "/profile/alipaySign.jsp";
    public static final String quickUrlLoginUrl = SERVER_URL + "/profile/quicklogin/quickUrlLogin.jsp";
    public static final String hqmMobileBindUrl = SERVER_URL + "/profile/hqmMobileBind.jsp";
    public static final String userLogoutUrl = SERVER_URL + "/profile/userLogout.jsp";//退出登录

    /* 各登录任务使用的地址 */
    public static final String AUTO_LOGIN_URL = userAutoLoginUrl;
    /**
     * From AUTO_LOGIN_URL down, changing a lowercase field above also changes its alias, while
     * entries such as FIND_PASSWORD_CLEAR_VERIFY_URL build their own path.
     */
    public static final String LOGOUT_URL = userLogoutUrl;
    public static final String LOGIN_URL = userLoginUrl;
    public static final String FAST_LOGIN_URL = fastLoginUrl;
    public static final String QUICK_ACCOUNT_URL = quickLoginListUrl;
    public static final String PROFILE_CHECK_CODE_URL = pictureCheckCodeUrl;
    public static final String SEND_MOBILE_CODE_URL = generateMobileVerifictionCodeUrl;
    public static final String REGISTER_URL = profileRegisterUrl;
    /**
     * Password recovery maps to pwdreset endpoints: FIND_PASSWORD_URL is the checkUserName path,
     * FIND_PASSWORD_VERIFY_URL validates the code, and RESET_PASSWORD_URL is the findBackPassword
     * submit path.
     */
    public static final String FIND_PASSWORD_URL = checkUserNameUrl;
    public static final String FIND_PASSWORD_VERIFY_URL = pwdResetValidateVerifyCodeUrl;
    /**
     * Built directly, unlike its neighbours, so it has no lowercase twin.
     */
    public static final String FIND_PASSWORD_CLEAR_VERIFY_URL = SERVER_URL + "/profile/pwdreset/clearVerifyCode.jsp";
    public static final String RESET_PASSWORD_URL = findBackPasswordUrl;
    public static final String USER_PROFILE_URL = userProfileAUrl;
    /**
     * Points at hqmPwdRest, not at the hqm/updatePassWord path held in the two hqmUpdatePassWord
     * fields.
     */
    public static final String UPGRADE_LOGIN_PWD_URL = hqmPwdResetUrl;
    /**
     * The three snsBindMobile endpoints send the code, validate it (THIRD_REGISTER_VERIFY_URL) and
     * set a password (SET_PASSWORD_URL), all under profileNewRequire.
     */
    public static final String BIND_PHONE_CODE_URL = snsBindMobileSendCodeUrl;
    public static final String THIRD_REGISTER_VERIFY_URL = snsBindMobileValidateCodeUrl;
    public static final String SET_PASSWORD_URL = SERVER_URL + "/profile/profileNewRequire/snsBindMobileSetPassword.jsp";
    public static final String MOBILE_VERIFY_URL = validateMobileVerifictionCodeUrl;
    public static final String CHECK_MOBILE_URL = SERVER_URL + "/profile/checkMobile.jsp";
    public static final String ACTIVATE_MOBILE_URL = SERVER_URL + "/profile/activateMobile.jsp";
    /**
     * Sits in the hqm directory, next to the hqm password paths.
     */
    public static final String MEMBER_LOGIN_URL = SERVER_URL + "/profile/profileNewRequire/hqm/memberLogin.jsp";
    public static final String QQ_LOGIN_URL = qqLoginUrl;
    public static final String WECHAT_LOGIN_URL = SERVER_URL + "/profile/wechatLogin.jsp";
    public static final String ALIPAY_SIGN_URL = alipaySignUrl;
    public static final String ALIPAY_LOGIN_URL = alipayLoginUrl;
    public static final String THIRD_LOGIN_INFO_URL = SERVER_URL + "/profile/thirdLoginInfo.jsp";
    /**
     * Aliases quickUrlLoginUrl, which differs from FAST_LOGIN_URL and QUICK_ACCOUNT_URL despite
     * the similar names.
     */
    public static final String QUICK_LOGIN_CODE_URL = quickUrlLoginUrl;
    /**
     * VERIFICATION_CODE_URL and VERIFY_CODE_URL are different paths under profileCard even though
     * their names are alike.
     */
    public static final String VERIFICATION_CODE_URL = SERVER_URL + "/profile/profileCard/verificationCode.jsp";
    public static final String VERIFY_CODE_URL = SERVER_URL + "/profile/profileCard/verifyCode.jsp";
}
