/*
 * Immutable event that pairs a direction flag with the reply message it concerns; it is built once
 * and read through two getters.
 */
package com.quaneren.phonelocation.bean.eventbus;

/**
 * isReply: a friend answered my request; otherwise a friend asks for my location.
 */
public class AskFriendLocationEvent {
    private final boolean isReply;
    /**
     * Holds the friend's user name, the request code and the agreement flag; the same message type
     * serves both directions.
     */
    private final ReplyAskForFriendLocationMsg locationMsg;

    public AskFriendLocationEvent(boolean isReply, ReplyAskForFriendLocationMsg locationMsg) {
        this.isReply = isReply;
        this.locationMsg = locationMsg;
    }

    public boolean isReply() {
        return isReply;
    }

    public ReplyAskForFriendLocationMsg getLocationMsg() {
        return locationMsg;
    }
}
