/*
 * Envelope for every backend reply. Gson fills it from the JSON code, msg and data, or the
 * constructor builds it directly for local errors.
 */
package com.quaneren.phonelocation.net.net;

/**
 * The backend's reply: code 0 is success, TOKEN_EXPIRED asks for a new login.
 */
public class ApiResult<T> {
    public static final int SUCCESS = 0;
    /**
     * HttpUtils builds results with this code when the HTTP exchange throws.
     */
    public static final int NETWORK_ERROR = -1;
    public static final int TOKEN_EXPIRED = 401;
    /**
     * AddFriendDialog treats this code as a number with no account.
     */
    public static final int NOT_REGISTERED = 404;

    private int code;
    private String msg;
    /**
     * Null for results built by the constructor, and for replies without data.
     */
    private T data;

    public ApiResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public boolean success() {
        return code == SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
