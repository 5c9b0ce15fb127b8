/*
 * Gson fills this from JSON. There are no setters, so every value comes from parsing.
 */
package com.quaneren.phonelocation.bean;

/**
 * A push message, and one entry of the pending friend request list. type is one of the TYPE_
 * constants; friendUserName is the other user's number.
 */
public class JPushBean {
    /**
     * These strings are matched by JPushReceiver's switch, so an incoming type must equal one
     * exactly, case included.
     */
    public static final String TYPE_ASK_LOCATION = "askLocation";
    public static final String TYPE_REPLY_LOCATION = "replyLocation";
    public static final String TYPE_REQUEST_FRIEND = "requestFriend";
    public static final String TYPE_ADD_FRIEND = "addFriend";

    private String type;
    private String friendUserName;
    private String requestCode;
    /**
     * A message without an agree field parses as false.
     */
    private boolean agree;

    public String getType() {
        return type;
    }

    public String getFriendUserName() {
        return friendUserName;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public boolean isAgree() {
        return agree;
    }
}
