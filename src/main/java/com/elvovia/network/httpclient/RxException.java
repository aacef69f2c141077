/*
 * Carries a failed request's outcome as one checked exception: a server reply's code and message,
 * a plain message, or a wrapped cause with the request URL. The getters fill in missing values,
 * and getReportMessage joins the URL, code and message into one log line, as RxSubscriber does
 * when it receives one.
 */
package com.elvovia.network.httpclient;

import com.elvovia.network.model.BaseResp;
import com.selrovia.app.utils.EmptyUtils;

public class RxException extends Exception {
    private String apiMessage;
    /**
     * Starts as the empty string so getApiCode has a value when no code is given; the response
     * constructor may still set it to null.
     */
    private String apiCode = "";
    private String url;

    /**
     * A null response gives a null message and keeps apiCode as the empty string.
     */
    public <T> RxException(com.elvovia.network.model.BaseResp<T> response) {
        super(response != null ? response.msg : null);
        if (response != null) {
            this.apiCode = response.code;
            this.apiMessage = response.msg;
        }
    }

    public RxException(String detailMessage) {
        super(detailMessage);
        this.apiMessage = detailMessage;
    }

    public RxException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.apiMessage = detailMessage;
    }

    public RxException(String detailMessage, Throwable throwable, String url) {
        super(detailMessage, throwable);
        this.apiMessage = detailMessage;
        this.url = url;
    }

    public RxException(Throwable throwable) {
        super(throwable);
    }
    public RxException(String apiCode, String msg) {
        super(msg);
        this.apiCode = apiCode;
        this.apiMessage = msg;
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
        return this.getMessage();
    }

    /**
     * Example: url null, code "1001", message "fail" gives "apiCode:1001 apiMessage:fail \nfail";
     * the label text comes from getMessage, not apiMessage.
     */
    public String getReportMessage() {
        StringBuffer sb = new StringBuffer();
        if (EmptyUtils.isNotEmpty(url)) {
            sb.append("url:").append(url).append(" ");
        }
        if (EmptyUtils.isNotEmpty(this.getApiCode())) {
            sb.append("apiCode:").append(this.getApiCode()).append(" ");
        }
        if (EmptyUtils.isNotEmpty(this.getMessage())) {
            sb.append("apiMessage:").append(this.getMessage()).append(" ");
        }
        sb.append("\n").append(this.getMessage());

        return sb.toString();
    }
}
