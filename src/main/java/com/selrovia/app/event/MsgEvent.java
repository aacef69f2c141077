/*
 * Holds one message string, set at construction and read back through getMessage.
 */
package com.selrovia.app.event;

public class MsgEvent {
    private String message;
    public MsgEvent(String msg) {
        message = msg;
    }
    public String getMessage() {
        return message;
    }
}
