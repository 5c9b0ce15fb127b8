/*
 * Immutable message naming a friend, the request code of one location request, and whether that
 * request was agreed to.
 */
package com.quaneren.phonelocation.bean.eventbus;

public class ReplyAskForFriendLocationMsg {
    private final String friendUserName;
    /**
     * Ties a reply to the request it answers; ReplyAskForFriendLocationDto has the same three
     * fields for the backend.
     */
    private final String requestCode;
    private final boolean agreement;

    public ReplyAskForFriendLocationMsg(String friendUserName, String requestCode, boolean agreement) {
        this.friendUserName = friendUserName;
        this.requestCode = requestCode;
        this.agreement = agreement;
    }

    public String getFriendUserName() {
        return friendUserName;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public boolean getAgreement() {
        return agreement;
    }
}
