/*
 * One captured HTTP exchange, filled in step by step by the dump interceptor and shown in its
 * history list.
 */
package com.selrovia.app.network.httpclient;

import java.io.Serializable;

/**
 * Http 请求记录
 *
 */
public class HttpRecord implements Serializable {
    public String method;
    public String url;
    public String path;
    public String protocol;
    /**
     * Wall-clock milliseconds; duration is measured separately from nanoTime, in milliseconds.
     */
    public long startTime;
    public long endTime;
    public long duration;
    public int statusCode;
    public String status;
    /**
     * The interceptor sets it to requestContentLength plus responseContentLength.
     */
    public long contentLength; // 内容的尺寸
    public String contentType;// 内容的类型，比如 application/json, image/png
    public long requestContentLength;
    public long responseContentLength;
    public String errorMessage = "";
    /**
     * Set when duration exceeds the interceptor's TIMEOUT, even if the call succeeded.
     */
    public boolean timeout;
    public boolean hasError;
    public String host;
    public HttpRequest request;
    public HttpResponse response;
    public String retryUrlGet;
}
