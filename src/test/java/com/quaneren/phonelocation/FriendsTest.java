/*
 * Tests the friends tab: list paging and refresh, the empty prompt, adding a friend behind the
 * LOCATION feature, answering pending requests, and opening a friend's location. Each test seeds
 * StubServer and logs in. It then launches MainActivity, switches to tab 1 and reads the list
 * through the RecyclerView adapter's row count. Drags are sent as raw touch events to the swipe
 * layout.
 */
package com.quaneren.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.quaneren.phonelocation.activity.QuaneRenAddressActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import stub.StubServer;

public class FriendsTest extends AppTestBase {
    private static final String ME = "13800138000";
    private static final String FRIEND = "13800130001";

    /** Scrolls the list to the end the pull starts from, then drags from fromY to toY. */
    private static void pull(MainActivity main, int fromY, int toY) {
        RecyclerView list = main.findViewById(R.id.recycler);
        // A downward drag (fromY < toY) refreshes from the top, so the list goes to row 0; an
        // upward drag loads more from the bottom, so it goes to the last row.
        list.scrollToPosition(fromY < toY ? 0 : rows(main) - 1);
        idleFor(100);
        View layout = main.findViewById(R.id.swipeToLoadLayout);
        long time = SystemClock.uptimeMillis();
        // Down, move and up share one timestamp at x = 100, e.g. 500 to 200 is a 300 px upward
        // drag.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, fromY}, {MotionEvent.ACTION_MOVE, toY}, {MotionEvent.ACTION_UP, toY}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time, step[0], 100, step[1], 0));
        }
    }

    private MainActivity friendsTab() {
        login(ME, "pw");
        MainActivity main = launch(MainActivity.class);
        tapTab(main, 1);
        return main;
    }

    private static int rows(MainActivity main) {
        return ((RecyclerView) main.findViewById(R.id.recycler)).getAdapter().getItemCount();
    }

    @Test
    public void listPagesLoadsMoreWhilePagesRemainAndRefreshes() {
        // Twelve friends, 13900000010 to 13900000021.
        for (int i = 10; i < 22; i++) {
            StubServer.befriend(ME, "139000000" + i);
        }
        MainActivity main = friendsTab();
        waitFor(() -> rows(main) == 10);
        pull(main, 500, 200);
        // Pulling up loads the other two rows of the twelve.
        waitFor(() -> rows(main) == 12);
        pull(main, 500, 200);
        // With no pages left the pull adds nothing; settle lets any request finish before the
        // count is checked.
        settle();
        assertEquals(12, rows(main));
        pull(main, 200, 500);
        // Pulling down refreshes back to the first page of ten.
        waitFor(() -> rows(main) == 10);
        assertEquals(View.GONE, main.findViewById(R.id.addContainer).getVisibility());
    }

    @Test
    public void noFriendsShowsAddPrompt() {
        MainActivity main = friendsTab();
        waitFor(() -> main.findViewById(R.id.addContainer).getVisibility() == View.VISIBLE);
        // The view is rebuilt while the fragment lives: it registers again and loads the list again.
        Fragment friends = main.getSupportFragmentManager().getFragments().get(1);
        // commitNow applies each step at once, so the view is destroyed and rebuilt before the
        // wait begins.
        main.getSupportFragmentManager().beginTransaction().detach(friends).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(friends).commitNow();
        waitFor(() -> main.findViewById(R.id.addContainer).getVisibility() == View.VISIBLE);
    }

    @Test
    public void addFriendPaysFirstThenTipsThenSendsRequestOrOffersSharing() {
        // Registers FRIEND first, so it is a known user the request can reach.
        login(FRIEND, "pw");
        MainActivity main = friendsTab();
        tap(main, R.id.btAdd);
        assertEquals("PayActivity", startedName());
        // The granted feature takes effect only after the login that follows reads it.
        StubServer.grantFeature(ME, "LOCATION");
        login(ME, "pw");
        tap(main, R.id.btAdd);
        assertTrue(message(dialog()).contains("征得对方同意"));
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        // A three-digit number is refused on the device with a toast.
        enter("123");
        assertEquals("请输入正确的手机号码", toast());
        main.showAddFriendDialog(FRIEND);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(FRIEND, ((android.widget.EditText) dialog().findViewById(android.R.id.edit)).getText().toString());
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        // The request for a registered number is stored on the server as pending for FRIEND from
        // ME.
        waitFor(() -> StubServer.pendingFor(FRIEND).contains(ME));
        // This number was never registered, so the app shows a second dialog whose negative button
        // opens the market page of the app's package.
        main.showAddFriendDialog("13700000000");
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> dialog() != null && message(dialog()).contains("尚未安装注册"));
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("market://details?id=com.shenzong.sjdwgapy", nextStarted().getDataString());
    }

    @Test
    public void pendingRequestsShowInTurnAndAgreeingRefreshesFriends() {
        // One request from FRIEND plus eleven from 13900000010 to 13900000020, twelve in all.
        StubServer.addRequest(FRIEND, ME);
        for (int i = 10; i < 21; i++) {
            StubServer.addRequest("139000000" + i, ME);
        }
        MainActivity main = friendsTab();
        idleFor(2000);
        // Requests come up one dialog at a time, in the order they were added.
        waitFor(() -> dialog() != null && message(dialog()).equals(FRIEND + " 请求添加您为好友"));
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        for (int i = 10; i < 21; i++) { // the last two are past the first page
            String asks = "139000000" + i + " 请求添加您为好友";
            waitFor(() -> dialog() != null && message(dialog()).equals(asks));
            // The negative button refuses each of the eleven.
            click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        }
        // Only the accepted request becomes a friend row.
        waitFor(() -> rows(main) == 1);
        waitFor(() -> StubServer.pendingFor(ME).isEmpty());
        settle();
        assertEquals(null, dialog());
        assertEquals(12, ShadowDialog.getShownDialogs().stream() // each request shows once
                .filter(d -> d instanceof AlertDialog && message(d).endsWith("请求添加您为好友")).count());
        // Accepting makes the friendship hold both ways on the server.
        assertEquals(Collections.singletonList(FRIEND), StubServer.friendsOf(ME));
        assertEquals(Collections.singletonList(ME), StubServer.friendsOf(FRIEND));
    }

    @Test
    public void friendRowOpensLocationWithoutAddressCard() {
        StubServer.befriend(ME, FRIEND);
        MainActivity main = friendsTab();
        waitFor(() -> rows(main) == 1);
        RecyclerView list = main.findViewById(R.id.recycler);
        // Measuring and laying out the list makes its first row exist as a child view before it is
        // clicked.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        Intent intent = nextStarted();
        // The default is true, so a missing extra fails the check.
        assertFalse(intent.getBooleanExtra(QuaneRenAddressActivity.IS_SHOW_ADDRESS, true));
        QuaneRenAddressActivity location = launch(intent);
        assertEquals("位置", location.getTitle());
        // The single overlay is the friend's marker.
        waitFor(() -> ((MapView) location.findViewById(R.id.bmapView)).getMap().getOverlays().size() == 1);
        assertEquals(View.INVISIBLE, location.findViewById(R.id.cvContainer).getVisibility());
    }
}
