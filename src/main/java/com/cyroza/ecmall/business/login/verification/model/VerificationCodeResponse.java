/*
 * Response to sending or validating a code; VerifyPhoneStep treats resultCode as the code length
 * and passes tip on to the phone-entry screen.
 */
package com.cyroza.ecmall.business.login.verification.model;

import com.cyroza.ecmall.core.task.response.BaseResponse;

public class VerificationCodeResponse
        extends BaseResponse {
    public String tip;
    public String mobile;
    public String bindCode;
    public int resultCode;
    public int typeId;
}
