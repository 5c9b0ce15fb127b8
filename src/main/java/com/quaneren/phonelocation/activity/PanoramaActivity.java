/*
 * Street view for a point passed as lat and lng extras. startIntent refuses a null point, so the
 * point always comes from its caller. The PanoramaView follows the activity's resume, pause and
 * destroy calls.
 */
package com.quaneren.phonelocation.activity;

import android.content.Context;
import android.content.Intent;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.mapapi.model.LatLng;
import com.quaneren.phonelocation.R;
import com.quaneren.phonelocation.util.T;

/**
 * The street view at one point.
 */
public class PanoramaActivity extends BaseActivity {
    private PanoramaView panoramaView;

    /**
     * Without a point there is nothing to show: a toast, and no screen.
     */
    public static void startIntent(Context context, LatLng latLng) {
        if (latLng == null) {
            T.showShort(context, "暂无位置，无法查看街景");
            return;
        }
        Intent intent = new Intent(context, PanoramaActivity.class);
        intent.putExtra("lat", latLng.latitude);
        intent.putExtra("lng", latLng.longitude);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_panorama;
    }

    @Override
    protected void initView() {
        showBack();
        setTitle("街景");
        panoramaView = findViewById(R.id.panoramaView);
        // Longitude goes first here and latitude second, the reverse of the order the extras were
        // written in.
        panoramaView.setPanorama(getIntent().getDoubleExtra("lng", 0), getIntent().getDoubleExtra("lat", 0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        panoramaView.onResume();
    }

    @Override
    protected void onPause() {
        panoramaView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        panoramaView.destroy();
        super.onDestroy();
    }
}
