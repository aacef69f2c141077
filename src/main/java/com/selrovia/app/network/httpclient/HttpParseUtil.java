/*
 * Static helpers that split URL text into its root, its query fields and its fragment.
 * getQueryMapFromGetURL takes what follows the first '?' and hands it to getQueryMap. getQueryMap
 * first strips the fragment found by parseBookmark, then splits on '&' and '='. The interceptor
 * calls getQueryMap both for URL queries and for form-encoded request bodies.
 */
package com.selrovia.app.network.httpclient;

import com.selrovia.app.utils.EmptyUtils;

public class HttpParseUtil {
    // 获取URL中 ? 之前的部分
    public static String getURLRoot(String url) {
        if (EmptyUtils.isEmpty(url)) {
            return "";
        }
        int a = url.indexOf('?');
        String root = "";
        if (a >= 0) {
            root = url.substring(0, url.indexOf('?'));
        } else {
            root = url;
        }
        return root;
    }

    // 从GET方式的url上获取所有的参数map
    public static MultiValueMap<String, String> getQueryMapFromGetURL(String url) {
        // Null is returned for an empty URL, a URL with no '?', or one with nothing after the '?'.
        if (EmptyUtils.isEmpty(url)) {
            return null;
        }
        int a = url.indexOf('?');
        String params = "";
        if (url != null && a >= 0) {
            params = url.substring(url.indexOf('?') + 1);
            if (EmptyUtils.isEmpty(params)) {
                return null;
            }
        } else {
            return null;
        }
        return getQueryMap(params);
    }

    public static MultiValueMap<String, String> getQueryMap(String params) {
        // For "a=b#f&c=d" the fragment is "#f", and replacing it leaves "a=b&c=d", so a field
        // after the fragment is still read.
        if (!EmptyUtils.isEmpty(parseBookmark(params))) {
            params = params.replace(parseBookmark(params), "");
        }

        String[] queryArray = params.split("&");
        MultiValueMap<String, String> queryMap = new LinkedMultiValueMap<>();
        for (String query : queryArray) {

            String[] keyValue = query.split("=");
            // A piece with no '=' or no value, such as "flag" or "k=", is dropped rather than
            // stored with an empty value.
            if (keyValue != null && keyValue.length > 1) {
                queryMap.add(keyValue[0], keyValue[1]);
            }
        }
        return queryMap;
    }

    public static String parseBookmark(String url) {
        if(EmptyUtils.isEmpty(url)) {
            return "";
        }
        String str = "";
        // The fragment runs from the first '#' up to, but not including, the next '&'; "x#f&c=d"
        // gives "#f", and text with no '#' gives "".
        if (url.contains("#")) {
            str = url.substring(url.indexOf("#"));
            if (str.contains("&")) {
                str = str.substring(0, str.indexOf("&"));
            }
        }
        return str;
    }

    public static void main(String[] args) {
        System.out.println(parseBookmark("http://www.abc.com/?a=b&c=d#书签"));
        System.out.println(getQueryMapFromGetURL("http://www.abc.com/?a=b&c=d#书签"));
        System.out.println(parseBookmark("http://www.abc.com/?a=b#书签&c=d"));
        System.out.println(getQueryMapFromGetURL("http://www.abc.com/?a=b#书签&c=d"));
    }
}
