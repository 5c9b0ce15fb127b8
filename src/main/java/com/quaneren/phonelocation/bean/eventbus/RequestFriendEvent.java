package com.quaneren.phonelocation.bean.eventbus;

/**
 * Posted when the friend list changed, so it is loaded again.
 */
public class RequestFriendEvent {
}
