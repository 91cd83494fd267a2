/*
 * Serializable login outcome carried in the login screen's result Intent under
 * JUMP_LOGIN_RESULT_KEY and read back by LoginUtil.getLoginResult.
 */
package com.cyroza.mobile.login;

import java.io.Serializable;

public class LoginResult implements Serializable {
    public String nikeName;
    public String memberIcon;
    public String mobile;
    public String loginName;
    public String userId;
    public String failReason;
    public boolean isSuccess;
    public String failCode;
    public String gender;
    public String birthday;

    /**
     * Only isSuccess is set; the string fields stay null until setLoginResult or direct
     * assignment.
     */
    public LoginResult(boolean success) {
        this.isSuccess = success;
    }
    /**
     * Fills the seven profile fields; isSuccess, failReason and failCode are left as they are.
     */
    public void setLoginResult(String nikeName,String memberIcon,String mobile,String loginName, String userId, String gender,String birthday){
        this.nikeName = nikeName;
        this.memberIcon = memberIcon;
        this.mobile = mobile;
        this.loginName = loginName;
        this.userId = userId;
        this.gender = gender;
        this.birthday = birthday;
    }

    @Override
    public String toString() {
        // Prints all ten fields, status first; null strings appear as 'null' inside the quotes.
        return "LoginResult{" +
                "isSuccess=" + isSuccess +
                ", failReason='" + failReason + '\'' +
                ", failCode='" + failCode + '\'' +
                ", nikeName='" + nikeName + '\'' +
                ", memberIcon='" + memberIcon + '\'' +
                ", mobile='" + mobile + '\'' +
                ", loginName='" + loginName + '\'' +
                ", userId='" + userId + '\'' +
                ", gender='" + gender + '\'' +
                ", birthday='" + birthday + '\'' +
                '}';
    }
}
