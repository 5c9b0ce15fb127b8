/*
 * JSON body pairing another user's name with an agree flag; Gson serializes both fields on every
 * call.
 */
package com.quaneren.phonelocation.net.net.common.dto;

/**
 * Names another user: the number to add, the requester answered, or whose history is read.
 */
public class FriendDto {
    private String friendUserName;
    private boolean agree;

    public FriendDto(String friendUserName, boolean agree) {
        this.friendUserName = friendUserName;
        this.agree = agree;
    }
}
