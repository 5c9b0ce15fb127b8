package com.quaneren.phonelocation.bean.eventbus;

/**
 * Posted when the backend says the login token has expired.
 */
public class TokenEvent {
}
