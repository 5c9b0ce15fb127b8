/*
 * JSON body for replyAskForFriendLocation: the asking friend, the request code being answered, and
 * the agree flag.
 */
package com.quaneren.phonelocation.net.net.common.dto;

public class ReplyAskForFriendLocationDto {
    private String friendUserName;
    private String requestCode;
    private boolean agree;

    public ReplyAskForFriendLocationDto(String friendUserName, String requestCode, boolean agree) {
        this.friendUserName = friendUserName;
        this.requestCode = requestCode;
        this.agree = agree;
    }
}
