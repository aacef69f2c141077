/*
 * Response side of a captured exchange, filled by the dump interceptor after the call returns.
 */
package com.selrovia.app.network.httpclient;

import com.selrovia.app.utils.EmptyUtils;

import java.io.Serializable;
import java.net.HttpCookie;
import java.util.List;
import java.util.Map;

public class HttpResponse implements Serializable {
    /**
     * All Set-Cookie header values joined with ';' by the interceptor.
     */
    public String cookies;
    public String contentType;
    public int statusCode;

    public Map<String, String> headers;
    public long contentLength;// 内容的尺寸
    public String responseBody;
    public String raw;

    public List<HttpCookie> getCookies() {
        // Null when no cookie was captured; otherwise the whole joined string goes to
        // HttpCookie.parse at once.
        if(EmptyUtils.isEmpty(cookies)) {
            return null;
        }
        return HttpCookie.parse(cookies);
    }
}
