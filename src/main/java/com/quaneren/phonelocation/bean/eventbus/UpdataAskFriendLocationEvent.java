/*
 * Wraps an AskFriendLocationEvent in a distinct event type, so subscribers to each type can be
 * told apart.
 */
package com.quaneren.phonelocation.bean.eventbus;

/**
 * Carries an AskFriendLocationEvent from the push receiver to MainActivity's main thread.
 */
public class UpdataAskFriendLocationEvent {
    private final AskFriendLocationEvent event;

    public UpdataAskFriendLocationEvent(AskFriendLocationEvent event) {
        this.event = event;
    }

    public AskFriendLocationEvent getEvent() {
        return event;
    }
}
