/*
 * Server response carrying the currently bound phone number, which BindPhoneStep shows.
 */
package com.cyroza.ecmall.business.login.verification.model;

import com.cyroza.ecmall.core.task.response.BaseResponse;

public class BindPhoneResponse
        extends BaseResponse {
    public String bindPhone;
}
