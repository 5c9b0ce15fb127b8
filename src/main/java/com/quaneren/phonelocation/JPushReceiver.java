/*
 * Acts only on custom push messages. The message text is parsed as a JPushBean, and its type picks
 * one action. A location ask and a location reply both post an UpdataAskFriendLocationEvent
 * wrapping an AskFriendLocationEvent; the two differ only in that event's flag. A friend request
 * triggers a fetch of the pending list, and an added friend posts RequestFriendEvent.
 */
package com.quaneren.phonelocation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.JsonParseException;
import com.quaneren.phonelocation.activity.InterfaceManager.FriendInterface;
import com.quaneren.phonelocation.bean.JPushBean;
import com.quaneren.phonelocation.bean.eventbus.AskFriendLocationEvent;
import com.quaneren.phonelocation.bean.eventbus.ReplyAskForFriendLocationMsg;
import com.quaneren.phonelocation.bean.eventbus.RequestFriendEvent;
import com.quaneren.phonelocation.bean.eventbus.UpdataAskFriendLocationEvent;
import com.quaneren.phonelocation.gson.GsonUtil;
import com.quaneren.phonelocation.net.net.common.dto.FriendListDto;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;

/**
 * Turns the push service's custom messages (JSON of a JPushBean) into the app's events. A message
 * that can't be read, or of an unknown type, is dropped.
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other broadcast action reaching this receiver is ignored, because only custom
        // messages carry a JPushBean in EXTRA_MESSAGE.
        if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            return;
        }
        JPushBean bean;
        try {
            // Parse errors are caught here, so a malformed push only logs a warning instead of
            // throwing out of onReceive.
            bean = GsonUtil.fromJson(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE), JPushBean.class);
        } catch (JsonParseException e) {
            Log.w("JPushReceiver", "unreadable push message", e);
            return;
        }
        // The type must be non-null, because switching on a null String throws
        // NullPointerException.
        if (bean == null || bean.getType() == null) {
            return;
        }
        // This message is built for every type, though only the two location cases post it. It
        // carries the other user's name, the request code and the agree flag.
        ReplyAskForFriendLocationMsg msg = new ReplyAskForFriendLocationMsg(bean.getFriendUserName(), bean.getRequestCode(), bean.isAgree());
        switch (bean.getType()) {
            case JPushBean.TYPE_ASK_LOCATION:
                // The location ask and the location reply differ only in this first flag: false
                // here, true for the reply.
                EventBus.getDefault().post(new UpdataAskFriendLocationEvent(new AskFriendLocationEvent(false, msg)));
                break;
            case JPushBean.TYPE_REPLY_LOCATION:
                EventBus.getDefault().post(new UpdataAskFriendLocationEvent(new AskFriendLocationEvent(true, msg)));
                break;
            case JPushBean.TYPE_REQUEST_FRIEND:
                // A friend request isn't shown from the push itself. The first pending page is
                // fetched instead and arrives later as a RequestListEvent.
                FriendInterface.requestList(new FriendListDto().setPageIndex(0));
                break;
            case JPushBean.TYPE_ADD_FRIEND:
                // This is the same event replyFriendRequest posts after an agreed request.
                EventBus.getDefault().post(new RequestFriendEvent());
                break;
            default:
                break;
        }
    }
}
