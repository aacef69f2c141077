/*
 * Request side of a captured exchange, with fields filled by the dump interceptor and raw holding
 * the request line, headers and, at body level, the body text.
 */
package com.selrovia.app.network.httpclient;

import com.selrovia.app.utils.EmptyUtils;

import java.io.Serializable;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpRequest implements Serializable {
    public String method;
    public long contentLength;// 内容的尺寸
    public Map<String, String> headers;
    public MultiValueMap<String, String> form;
    public String cookies;
    public String raw;

    public List<HttpCookie> getCookies() {
        // Returns null, not an empty list, when no Cookie header was captured; HttpCookie.parse
        // throws IllegalArgumentException on a pair it cannot parse.
        if(EmptyUtils.isEmpty(cookies)) {
            return null;
        }
        // A Cookie header holds several name=value pairs, one cookie each.
        List<HttpCookie> list = new ArrayList<>();
        for (String pair : cookies.split(";")) {
            list.addAll(HttpCookie.parse(pair.trim()));
        }
        return list;
    }


}
