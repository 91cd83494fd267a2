/*
 * Endpoint addresses for the card-binding, mobile verification-code and card-name-change requests,
 * each made by appending a fixed server path to SERVER_URL inherited from AppConstants. The
 * concatenation runs once, when the class is initialized, so every constant keeps the value
 * SERVER_URL had at that moment.
 */
package com.cyroza.ecmall.business.login.verification.api;

import com.cyroza.ecmall.core.app.AppConstants;

public class VerificationApi
        extends AppConstants {
    public static final String sendBindCodeUrl = SERVER_URL +
            "/profile/profileCard/bindCardSendCode.jsp";
    public static final String validateBindCodeUrl = SERVER_URL +
            "/profile/profileCard/bindCardValidateCode.jsp";
    public static final String bindableCardsUrl = SERVER_URL +
            "/profile/profileCard/bindCardAbleBindCards.jsp";
    public static final String sendMobileCodeUrl = SERVER_URL +
            "/profile/profileNewRequire/hqm/sendMobileVerifictioncode.jsp";
    public static final String validateMobileCodeUrl = SERVER_URL +
            "/profile/profileNewRequire/hqm/validateMobileVerifictioncode.jsp";
    public static final String changeNameSendCodeUrl = SERVER_URL +
            "/profile/profileCard/changeCardUserNameSendCode.jsp";
    public static final String changeNameValidateCodeUrl = SERVER_URL +
            "/profile/profileCard/changeCardUserNameValidateCode.jsp";
    public static final String cardBindInfoUrl = SERVER_URL +
            "/profile/profileCard/cardBindInfo.jsp";

}
