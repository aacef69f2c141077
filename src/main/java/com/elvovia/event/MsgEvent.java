/*
 * Immutable event payload carrying one message string, fixed at construction.
 */
package com.elvovia.event;

public class MsgEvent {
    private String message;

    public MsgEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
