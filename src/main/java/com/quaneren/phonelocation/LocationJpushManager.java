/*
 * Must run after a login has cached LoginData, because the alias is read from it.
 */
package com.quaneren.phonelocation;

import android.content.Context;

import com.quaneren.phonelocation.net.net.CacheUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * Registers this install with the push service under the logged-in user's name, so the backend
 * can push to that user.
 */
public class LocationJpushManager {

    public static void registerJpushManager(Context context) {
        JPushInterface.init(context);
        // The 1 is the sequence number the push SDK hands back with the alias-setting result.
        JPushInterface.setAlias(context, 1, CacheUtils.getLoginData().getUserName());
    }
}
