/*
 * Splits URLs into the part before the query and a multi-valued map of query parameters.
 * getQueryMapFromGetURL takes the text after the first '?' and passes it to getQueryMap.
 * getQueryMap first strips any bookmark found by parseBookmark, then splits pairs on '&' and '='.
 */
package com.elvovia.network.httpclient;

import com.selrovia.app.network.httpclient.LinkedMultiValueMap;
import com.selrovia.app.network.httpclient.MultiValueMap;
import com.selrovia.app.utils.EmptyUtils;

public class HttpParseUtil {
	public static String getURLRoot(String url) {
		if(EmptyUtils.isEmpty(url)) return "";
		
		int i = url.indexOf('?');
		if(i >= 0) {
			return url.substring(0, i);
		}
		
		return url;
	}
	
	public static MultiValueMap<String, String> getQueryMapFromGetURL(String url) {
		if(EmptyUtils.isEmpty(url)) return null;
		
		int i = url.indexOf('?');
		if(url == null || i < 0) return null;
		
		String query = url.substring(i+1);
		if(EmptyUtils.isEmpty(query)) return null;
		
		return getQueryMap(query);
	}
	
	public static MultiValueMap<String, String> getQueryMap(String query) 
	{
		// 去掉书签
		query = EmptyUtils.isEmpty(parseBookmark(query)) 
				? query 
				: query.replace(parseBookmark(query), "");
		
	    String[] params = query.split("&");  
	    
	    MultiValueMap<String, String> map = new LinkedMultiValueMap<>();
	    for (String param : params)  
	    {
	    	String[] p = param.split("=");
	        // Skips pairs with no value: "a" and "a=" both split to one element, because split
	        // drops trailing empty strings.
	        if(p == null || p.length <= 1) continue;
	        
	        String name = p[0];
	        // Takes the value from the original pair so that further '=' signs survive: "a=b=c"
	        // maps a to "b=c".
	        String value = param.substring(name.length() + 1);
	        
	        map.add(name, value);
	    }  
	    return map;  
	}  
	
	/**
	 * URL中是否存在书签
	 * @param s
	 * @return 返回书签，如果没有返回""
	 */
	public static String parseBookmark(String s) {
		if(EmptyUtils.isEmpty(s)) return "";
		
		boolean hasBookmark = s.contains("#");
		String bookmark = "";
		
		if(hasBookmark) {
			// The bookmark runs from the first '#' up to the next '&', so in "a=b#x&c=d" it is
			// "#x", and removing it leaves "a=b&c=d".
			bookmark = s.substring(s.indexOf("#"));
			if(bookmark.contains("&")) {
				bookmark = bookmark.substring(0, bookmark.indexOf("&"));
			}
		}
		
		return bookmark;
	}
	
	public static void main(String[] args) {
		// test
		String url1 = "http://www.abc.com/?a=b&c=d#书签";
		System.out.println(parseBookmark(url1));
		System.out.println(getQueryMapFromGetURL(url1));
		
		String url2 = "http://www.abc.com/?a=b#书签&c=d";
		System.out.println(parseBookmark(url2));
		System.out.println(getQueryMapFromGetURL(url2));
	}
	
}
