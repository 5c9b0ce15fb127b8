/*
 * startIntent passes a phone number and, optionally, a point. initView centres the map on that
 * point at once, then loads the history on the network executor and hands the result back to the
 * main thread. showHistory draws one marker per entry, builds the list rows, and recentres on the
 * first entry, replacing the starting point. The MapView's resume, pause and destroy are forwarded
 * from the activity's own.
 */
package com.quaneren.phonelocation.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.quaneren.phonelocation.R;
import com.quaneren.phonelocation.net.net.ApiResult;
import com.quaneren.phonelocation.net.net.AppExecutors;
import com.quaneren.phonelocation.net.net.common.dto.FriendDto;
import com.quaneren.phonelocation.net.net.common.vo.LocationHistory;
import com.quaneren.phonelocation.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend's location history of one number, as a list (address and time) and as markers.
 */
public class HistoryActivity extends BaseActivity {
    private MapView mapView;

    public static void startIntent(Context context, String phone, LatLng latLng) {
        Intent intent = new Intent(context, HistoryActivity.class);
        intent.putExtra("phone", phone);
        // lat and lng are added together, only for a known point, and initView tests for lat alone
        // to know whether a point was given.
        if (latLng != null) {
            intent.putExtra("lat", latLng.latitude);
            intent.putExtra("lng", latLng.longitude);
        }
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_history;
    }

    @Override
    protected void initView() {
        showBack();
        setTitle("历史位置");
        mapView = findViewById(R.id.bmapView);
        if (getIntent().hasExtra("lat")) {
            // The 0 defaults are never used, because lng is present whenever lat is.
            centre(new LatLng(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lng", 0)));
        }
        final String phone = getIntent().getStringExtra("phone");
        showProgress();
        // The request blocks, so it runs off the main thread, and all view work goes back through
        // runOnUiThread.
        AppExecutors.runNetworkIO(() -> {
            final ApiResult<List<LocationHistory>> result = InterfaceManager.service().locationHistory(new FriendDto(phone, false));
            // A failed call becomes null, so it shows as an empty list with no markers rather than
            // as an error.
            runOnUiThread(() -> showHistory(result.success() ? result.getData() : null));
        });
    }

    private void centre(LatLng latLng) {
        // Zoom 12 applies both to the point passed in and to the first history entry.
        mapView.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(12.0f).build()));
    }

    private void showHistory(List<LocationHistory> histories) {
        // The dialog is hidden first, so it closes on a failed call too.
        hideProgress();
        List<String> rows = new ArrayList<>();
        if (histories != null) {
            BaiduMap map = mapView.getMap();
            for (LocationHistory history : histories) {
                LatLng latLng = new LatLng(history.getLatituide(), history.getLogituide());
                map.addOverlay(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_red)));
                // Each row is the address with the time on a second line, formatted as yyyy-MM-dd
                // HH:mm. For example, three entries give three rows and three markers.
                rows.add(history.getAddress() + "\n" + TimeUtils.convertTime(history.getLocationTime().getTime(), "yyyy-MM-dd HH:mm"));
            }
            // The backend's first entry decides the final centre; an empty list leaves the map
            // where the passed point put it, or at its default.
            if (!histories.isEmpty()) {
                centre(new LatLng(histories.get(0).getLatituide(), histories.get(0).getLogituide()));
            }
        }
        ((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // The empty hint shows both for a failed call and for an empty history.
        findViewById(R.id.tvEmpty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
