/*
 * Drives MainActivity through incoming push messages. Each test logs in as ME and launches the
 * activity. It then delivers a JSON payload by sending the broadcast the push SDK sends, and
 * checks the dialog that appears or what reached StubServer. Ask and reply payloads carry their
 * data in the JSON. The requestFriend and addFriend payloads carry only a type, so the server
 * state is seeded first and the app has to fetch it. Malformed, unknown and null payloads must
 * show nothing.
 */
package com.quaneren.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

import cn.jpush.android.api.JPushInterface;
import stub.StubServer;

public class PushTest extends AppTestBase {
    private static final String ME = "13800138000";
    private static final String FRIEND = "13800130001";

    /**
     * Login comes before launch so the activity starts with ME as the signed-in user.
     */
    private MainActivity main() {
        login(ME, "pw");
        return launch(MainActivity.class);
    }

    /** Sends the broadcast the push SDK sends for a custom message. */
    private static void push(String json) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage keeps the broadcast inside the app under test, and the payload rides in
        // EXTRA_MESSAGE, as a custom message's text is delivered.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, json));
        idleFor(10);
    }

    @Test
    public void mainRegistersPushUnderUserName() {
        // A number other than ME is used, so the alias is seen to follow whoever logged in rather
        // than a fixed value.
        login("13900000099", "pw");
        launch(MainActivity.class);
        assertTrue(JPushInterface.isInited());
        assertEquals("13900000099", JPushInterface.getAlias());
    }

    @Test
    public void friendAskingLocationGetsAnswerSentToServer() {
        main();
        push("{\"type\":\"askLocation\",\"friendUserName\":\"" + FRIEND + "\",\"requestCode\":\"7\"}");
        assertEquals("您的好友" + FRIEND + "请求查看您的位置信息，若选择同意您的好友可以查看您的一次位置信息", message(dialog()));
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        push("{\"type\":\"askLocation\",\"friendUserName\":\"" + FRIEND + "\",\"requestCode\":\"8\"}");
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        // Answers go to the server asynchronously and may land in either order, hence the wait and
        // the set comparison. Each entry reads sender:requestCode:agree, so the first, accepted
        // request becomes ME + ":7:true".
        waitFor(() -> StubServer.repliesFor(FRIEND).size() == 2);
        assertEquals(new HashSet<>(Arrays.asList(ME + ":7:true", ME + ":8:false")), new HashSet<>(StubServer.repliesFor(FRIEND)));
    }

    @Test
    public void friendsAnswerShowsAgreedOrRefused() {
        main();
        push("{\"type\":\"replyLocation\",\"friendUserName\":\"" + FRIEND + "\",\"agree\":true}");
        assertEquals("您的好友" + FRIEND + "同意了您的查看位置申请，快去查看吧。", message(dialog()));
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        push("{\"type\":\"replyLocation\",\"friendUserName\":\"" + FRIEND + "\",\"agree\":false}");
        assertEquals("您的好友" + FRIEND + "拒绝了您的查看位置申请。", message(dialog()));
    }

    @Test
    public void friendRequestPushShowsRequestAndFriendAddedPushReloadsList() {
        MainActivity main = main();
        tapTab(main, 1);
        StubServer.addRequest(FRIEND, ME);
        // The payload names no one, so FRIEND can only reach the dialog if the app fetches the
        // pending list that addRequest seeded.
        push("{\"type\":\"requestFriend\"}");
        waitFor(() -> dialog() != null && message(dialog()).equals(FRIEND + " 请求添加您为好友"));
        StubServer.befriend(ME, "13900000010");
        push("{\"type\":\"addFriend\"}");
        // The count of 1 can only come from reloading the friend list after befriend added
        // 13900000010 on the server.
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.recycler)).getAdapter().getItemCount() == 1);
    }

    @Test
    public void malformedOrUnknownPushShowsNothing() {
        main();
        push("{not json");
        push("{\"type\":\"somethingElse\",\"friendUserName\":\"" + FRIEND + "\"}");
        push(null);
        settle();
        assertNull(dialog());
    }
}
