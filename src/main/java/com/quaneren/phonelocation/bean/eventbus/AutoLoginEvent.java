/*
 * Immutable outcome of a login attempt, carried as an event.
 */
package com.quaneren.phonelocation.bean.eventbus;

/**
 * The result of a login; msg says why it failed.
 */
public class AutoLoginEvent {
    private final boolean success;
    /**
     * Read by subscribers to explain a failure; nothing here constrains it when success is true.
     */
    private final String msg;

    public AutoLoginEvent(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
