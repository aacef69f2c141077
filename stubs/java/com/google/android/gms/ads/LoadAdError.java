/*
 * Stand-in for Google Mobile Ads' LoadAdError, written for this project: the error code, message
 * and domain of a failed load, plus the (empty) response info the app shows in a toast.
 */
package com.google.android.gms.ads;

public class LoadAdError {
    private final int code;
    private final String message;
    private final String domain;
    private final ResponseInfo responseInfo;

    public LoadAdError(int code, String message, String domain, ResponseInfo responseInfo) {
        this.code = code;
        this.message = message;
        this.domain = domain;
        this.responseInfo = responseInfo;
    }

    public int getCode() { return code; }

    public String getMessage() { return message; }

    public String getDomain() { return domain; }

    public ResponseInfo getResponseInfo() { return responseInfo; }

    @Override
    public String toString() {
        return "LoadAdError{code=" + code + ", message=" + message + ", domain=" + domain + "}";
    }
}
