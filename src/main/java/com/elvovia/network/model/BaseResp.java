/*
 * Server reply envelope; success means code "0", and a null code fails.
 */
package com.elvovia.network.model;

public class BaseResp<T> {
    public String code;
    public String msg;
    public T content;
    public boolean isSuccess() {
        return "0".equalsIgnoreCase(code);
    }
}
