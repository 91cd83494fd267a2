/*
 * Parses an Alipay SDK result string made of semicolon-separated key={value} sections, then splits
 * the result section on & to pull out the quoted alipay_open_id, auth_code and result_code values.
 * Fields stay null when the input is empty or a key is absent.
 */
package com.cyroza.ecmall.business.login.util;

import android.text.TextUtils;

/**
 * 支付宝返回结果信息
 */
public class AlipayResult {
    // 支付宝回调状态码
    private String resultStatus;
    // 支付宝嵌套结果信息
    private String result;
    private String alipayOpenId;
    private String authCode;
    private String resultCode;
    // 支付宝返回可读提示信息
    private String memo;

    public AlipayResult(String rawResult) {
        if (!TextUtils.isEmpty(rawResult)) {
            String[] resultParams = rawResult.split(";");
            for (String resultParam : resultParams) {
                if (resultParam.startsWith("resultStatus")) {
                    resultStatus = extractSection(resultParam, "resultStatus");
                }
                // The "=" is needed so that resultStatus sections, which also start with "result",
                // don't overwrite result.
                if (resultParam.startsWith("result=")) {
                    result = extractSection(resultParam, "result");
                }
                if (resultParam.startsWith("memo")) {
                    memo = extractSection(resultParam, "memo");
                }
            }

            // With no result section the array is empty, and the three quoted fields stay null.
            String[] ars = result == null ? new String[0] : result.split("&");
            for (String str : ars) {
                if (str.startsWith("alipay_open_id")) {
                    alipayOpenId = extractQuoted(str);
                }
                if (str.startsWith("auth_code")) {
                    authCode = extractQuoted(str);
                }
                if (str.startsWith("result_code")) {
                    resultCode = extractQuoted(str);
                }

            }
        }


    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    /**
     * @param resultStr
     * @param keystr    resultStr  = resultStatus={9000};memo={};result={partner="PARTNER_ID"&opt_status="1"}
     *                  keystr     = resultStatus
     *                  return = 9000
     */
    private String extractSection(String resultStr, String keystr) {
        // For "resultStatus={9000}", start is 0 + 14 = 14 and end is the last brace at 18, giving
        // "9000"; because the value runs to the last }, nested braces stay inside it.
        String localStr = keystr + "={";
        int start = resultStr.indexOf(localStr);
        start = start + localStr.length();
        int end = resultStr.lastIndexOf("}");
        return resultStr.substring(start, end);
    }

    private String extractQuoted(String str) {
        // Expects key="value": auth_code="abc" splits into auth_code and abc", and cutting at the
        // last quote leaves abc. A segment without =" throws ArrayIndexOutOfBoundsException.
        String[] array = str.split("=\"");
        String s = array[1];
        s = s.substring(0, s.lastIndexOf("\""));
        return s;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

}
