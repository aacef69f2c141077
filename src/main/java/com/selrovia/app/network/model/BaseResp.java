/*
 * Response envelope holding a code, message and payload; isSuccess is true only when code equals
 * "0", case ignored.
 */
package com.selrovia.app.network.model;

public class BaseResp<T> {
    public String code; // 返回编码 0成功,其他失败
    public String msg; // 失败提示
    public T content; // 返回结果

    public boolean isSuccess() {
        return "0".equalsIgnoreCase(code);
    }
}
