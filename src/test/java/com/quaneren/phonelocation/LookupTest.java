/*
 * Tests number lookup: the home panel and drawer with back handling, the location tab, the lookup
 * screen's map and registration card, failures that show no marker, panorama, and history. lookup
 * opens QuaneRenAddressActivity with a number the way the app does. Map state is read from the
 * BaiduMap's overlays and status.
 */
package com.quaneren.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.quaneren.phonelocation.activity.QuaneRenAddressActivity;
import com.quaneren.phonelocation.fragment.AddressFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

public class LookupTest extends AppTestBase {
    private static final String ME = "13800138000";

    private QuaneRenAddressActivity lookup(String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuaneRenAddressActivity.class);
        intent.putExtra(QuaneRenAddressActivity.EXTRA_BEAN, phone);
        return launch(intent);
    }

    private static BaiduMap map(android.app.Activity activity) {
        return ((MapView) activity.findViewById(R.id.bmapView)).getMap();
    }

    @Test
    public void homePanelSendsNumberOnAndBackClosesPanelThenDrawer() {
        login(ME, "pw");
        MainActivity main = launch(MainActivity.class);
        // The panel btFind opens on the home tab.
        View panel = main.findViewById(R.id.findContainer);
        tap(main, R.id.btFind);
        assertEquals(View.VISIBLE, panel.getVisibility());
        main.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        tap(main, R.id.btMenu);
        slide(main);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        main.onBackPressed();
        // slide finishes the drawer's closing motion before it is checked.
        slide(main);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        main.onBackPressed();
        // With panel and drawer both closed, back shows a toast.
        assertEquals("后台运行中", toast());
        tap(main, R.id.btFind);
        type(main, R.id.etPhone, ME);
        tap(main, R.id.btAddress);
        assertEquals("归属地", main.getTitle());
        assertEquals(ME, nextStarted().getStringExtra(QuaneRenAddressActivity.EXTRA_BEAN));
        tapTab(main, 0);
        // Switching to tab 0 hides the panel again.
        assertEquals(View.GONE, panel.getVisibility());
        tap(main, R.id.btFind);
        tap(main, R.id.btLocate);
        // Locating without the LOCATION feature starts the pay screen.
        assertEquals("PayActivity", startedName());
        StubServer.grantFeature(ME, "LOCATION");
        login(ME, "pw");
        tap(main, R.id.btLocate);
        // With the feature, locating switches to the friends tab and opens the add-friend dialog.
        assertEquals("好友", main.getTitle());
        assertTrue(message(dialog()).contains("征得对方同意"));
    }

    @Test
    public void locationTabQueriesTypedNumberAndToastsOnEmpty() {
        login(ME, "pw");
        MainActivity main = launch(MainActivity.class);
        tapTab(main, 2);
        View tab = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AddressFragment).findFirst().get().getView();
        tab.findViewById(R.id.btQuery).performClick();
        // An empty number is refused with a toast and no screen is started.
        assertEquals("请输入手机号码", toast());
        ((TextView) tab.findViewById(R.id.etPhone)).setText(ME);
        tab.findViewById(R.id.btQuery).performClick();
        Intent intent = nextStarted();
        assertEquals(ME, intent.getStringExtra(QuaneRenAddressActivity.EXTRA_BEAN));
        // The default is false, so a missing extra fails the check.
        assertTrue(intent.getBooleanExtra(QuaneRenAddressActivity.IS_SHOW_ADDRESS, false));
    }

    @Test
    public void numberIsPlacedOnMapWithItsRegistration() {
        QuaneRenAddressActivity activity = lookup(ME);
        waitFor(() -> map(activity).getOverlays().size() == 1);
        assertEquals("手机归属地定位", activity.getTitle());
        assertEquals(ME, text(activity, R.id.tvPhone));
        assertEquals("北京 北京", text(activity, R.id.tvAddressText));
        assertEquals("010", text(activity, R.id.tvAreaText));
        assertEquals("中国移动", text(activity, R.id.tvSIMTypeText));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cvContainer).getVisibility());
        // The map centre comes from the coordinates the lookup returned.
        assertEquals(39.915, map(activity).getMapStatus().target.latitude, 1e-6);
        assertEquals(R.drawable.ic_location_red, map(activity).getOverlays().get(0).getIcon().getResId());
    }

    @Test
    public void unplaceableUnreadableInvalidOrOfflineLookupsShowNoMarker() {
        QuaneRenAddressActivity unknownCity = lookup("15009960000");
        // Waits for the progress dialog to close, so the lookup has finished before the map is
        // checked.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(map(unknownCity).getOverlays().isEmpty());
        // An HTTP proxy on port 1 makes the lookup request fail; finally restores 18080, the value
        // the other lookups use.
        System.setProperty("http.proxyPort", "1");
        try {
            lookup(ME);
            waitFor(() -> "无法找到该号码归属地！".equals(toast()));
        } finally {
            System.setProperty("http.proxyPort", "18080");
        }
        // A five-digit number is refused before any request.
        lookup("12345");
        assertEquals("请输入正确号码", toast());
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the lookup screen finishes at once.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertTrue(lookup(ME).isFinishing());
        assertEquals("请连接网络", toast());
    }

    @Test
    public void panoramaNeedsAPointThenOpensThere() {
        // The lookup of an invalid number gives no point, so panorama only shows a toast and
        // starts nothing.
        lookup("12345").panoramaClick(null);
        assertEquals("暂无位置，无法查看街景", toast());
        assertNull(nextStarted());
        QuaneRenAddressActivity activity = lookup(ME);
        waitFor(() -> map(activity).getOverlays().size() == 1);
        activity.panoramaClick(null);
        // The panorama opens at the looked-up point's latitude and longitude.
        PanoramaView panorama = launch(nextStarted()).findViewById(R.id.panoramaView);
        assertEquals(39.915, panorama.getPanoramaLat(), 1e-6);
        assertEquals(116.404, panorama.getPanoramaLng(), 1e-6);
    }

    @Test
    public void historyListsServerEntriesNewestFirstWithMarkers() {
        login(ME, "pw");
        // Two entries 3,600,000 ms apart; the later one must be listed first.
        StubServer.addHistory(ME, 30.274, 120.155, "杭州西湖", 1700000000000L);
        StubServer.addHistory(ME, 39.908, 116.397, "北京天安门", 1700003600000L);
        QuaneRenAddressActivity activity = lookup(ME);
        activity.historyClick(null);
        android.app.Activity history = launch(nextStarted());
        ListView list = history.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // A row is the place name, a newline, then the time; the day digit and time are left open
        // because the formatting uses the default time zone.
        assertTrue(list.getAdapter().getItem(0).toString().matches("北京天安门\n2023-11-1\\d \\d\\d:\\d\\d"));
        // One marker for each history entry.
        assertEquals(2, map(history).getOverlays().size());
        assertEquals(View.GONE, history.findViewById(R.id.tvEmpty).getVisibility());
        lookup("13800130001").historyClick(null);
        android.app.Activity none = launch(nextStarted());
        // A number with no history shows the empty text.
        waitFor(() -> none.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
    }
}
