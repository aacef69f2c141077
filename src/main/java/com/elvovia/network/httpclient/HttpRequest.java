/*
 * Serializable snapshot of a request's method, raw text, headers, form parameters, cookie string
 * and content length.
 */
package com.elvovia.network.httpclient;

import com.selrovia.app.utils.EmptyUtils;

import java.io.Serializable;
import java.net.HttpCookie;
import java.util.List;
import java.util.Map;

/**
 * 接口请求相关信息
 *
 */
public class HttpRequest implements Serializable{

	public String method;
	public String raw;

	public Map<String,String> headers;
	public MultiValueMap<String, String> form;

	public String cookies;

	public long contentLength;

	/**
	 * Parses the stored cookie string with HttpCookie.parse, returning null when it is empty.
	 */
	public List<HttpCookie> getCookies(){
		if(EmptyUtils.isEmpty(cookies))
			return null;
		return HttpCookie.parse(cookies);
	}

}
