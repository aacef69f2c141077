/*
 * Carries either a failed API response's code and message or a wrapped error from the network
 * layer to subscribers. getApiCode and getApiMessage give callers fallback values, and
 * getReportMessage joins url, code and message into one log line.
 */
package com.selrovia.app.network.httpclient;

import com.selrovia.app.network.model.BaseResp;
import com.selrovia.app.utils.EmptyUtils;

public class RxException extends Exception {

    private String apiCode = "";
    private String apiMessage;
    private String url;

    /**
     * A null response leaves the exception message null, apiCode at "" and apiMessage null.
     */
    public <T> RxException(BaseResp<T> obj) {
        super(obj != null ? obj.msg : null);
        if (obj != null) {
            apiCode = obj.code;
            apiMessage = obj.msg;
        }
    }

    public RxException(String message) {
        super(message);
        apiMessage = message;
    }

    public RxException(String message, Throwable e) {
        super(message, e);
        apiMessage = message;
    }

    public RxException(String message, Throwable e, String url) {
        super(message, e);
        apiMessage = message;
        this.url = url;
    }

    /**
     * Only the cause is kept, so getMessage is the cause's toString, and getApiMessage falls back
     * to that.
     */
    public RxException(Throwable e) {
        super(e);
    }

    public RxException(String apiCode, String apiMessage) {
        super(apiMessage);
        this.apiCode = apiCode;
        this.apiMessage = apiMessage;
    }

    public String getApiCode() {
        if (EmptyUtils.isEmpty(apiCode)) {
            return "";
        }
        return apiCode;
    }

    public String getApiMessage() {
        if (EmptyUtils.isNotEmpty(apiMessage)) {
            return apiMessage;
        }
        return getMessage();
    }

    /**
     * Example with url "u", code "500" and message "m": "url:u apiCode:500 apiMessage:m \nm". The
     * apiMessage label shows getMessage, not the stored apiMessage, and a null message still
     * appends "null" after the newline.
     */
    public String getReportMessage() {
        StringBuffer sb = new StringBuffer();
        if (EmptyUtils.isNotEmpty(url)) {
            sb.append("url:").append(url).append(" ");
        }
        if (EmptyUtils.isNotEmpty(getApiCode())) {
            sb.append("apiCode:").append(getApiCode()).append(" ");
        }
        if (EmptyUtils.isNotEmpty(getMessage())) {
            sb.append("apiMessage:").append(getMessage()).append(" ");
        }
        sb.append("\n").append(getMessage());
        return sb.toString();
    }
}
