/*
 * Looks up the region a phone number belongs to, geocodes that region's city and shows it on a
 * Baidu map with a marker and an info card. initView reads the number from the intent, and
 * getLocationData checks the network and the number, then reads region data locally.
 * findLatLngFromPhoneAddress then calls the geocoder on a worker thread, parses the JSON with Gson
 * and stores locationBean and textOverlayLatLng. It posts SHOW_CACHE_LOCATION so that showLocation
 * runs on the main thread to move the camera, add the marker and fill the card. UIHandler is the
 * only route from the worker back to the UI, and onDestroy nulls it so that late work stops
 * posting.
 */
package com.quaneren.phonelocation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.lbsapi.panoramaview.PanoramaViewListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.quaneren.ad.utils.HttpUtil;
import com.quaneren.phonelocation.R;
import com.quaneren.phonelocation.bean.NumberAddressBean;
import com.quaneren.phonelocation.bean.PhoneAddressBean;
import com.quaneren.phonelocation.help.NumberAddressDao;
import com.quaneren.phonelocation.interacter.CacheInteracter;
import com.quaneren.phonelocation.net.net.common.vo.LocationHistory;
import com.quaneren.phonelocation.util.AppValidationMgr;
import com.quaneren.phonelocation.util.NetUtil;
import com.quaneren.phonelocation.util.PublicUtil;
import com.quaneren.phonelocation.util.T;
import com.quaneren.phonelocation.util.TimeUtils;

import java.lang.ref.WeakReference;
import java.sql.Timestamp;

/**
 * 手机号码归属地定位
 */

public class QuaneRenAddressActivity extends BaseActivity implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, PanoramaViewListener {

    /**
     * Message codes that UIHandler switches on through msg.what, so each value must stay distinct.
     */
    public static final int SHOW_PROGRESS = 3;
    public static final int HIDE_PROGRESS = 4;
    public static final int SHOW_LOCATION = 5;
    public static final int SHOW_CACHE_LOCATION = 6;
    public static final int SHOW_UNFIND_DIALOG = 7;
    public static final int UNFIND_ADDRESS = 8;

    /**
     * Created in initView and set to null in onDestroy; the worker thread checks for null before
     * it posts, so it does nothing after the activity is gone.
     */
    private UIHandler uiHandler;

    /**
     * Intent key under which startIntent stores the phone number string.
     */
    public static final String EXTRA_BEAN = "extra_bean";
    public static final String EXTRA_NAME = "extra_name";
    /**
     * Intent key for the flag that chooses the title and whether the info card is shown.
     */
    public static final String IS_SHOW_ADDRESS = "isShowAddress";


    /**
     * Set by the worker thread only after a successful geocode; while it is null, showLocation
     * moves the camera and stops.
     */
    private LocationHistory locationBean;   //地址信息数据Bean
    private String mPhoneNumber;


    // 地图相关
    private MapView mMapView = null;
    private BaiduMap mBaiduMap;
    /**
     * Marker and camera position; showLocation swaps in cached coordinates when it is null or
     * either coordinate is exactly 0.
     */
    private LatLng textOverlayLatLng;

    private LinearLayout llContainer;

    /**
     * Province, city, area and type for the number, read in getLocationData and shown on the card.
     */
    private NumberAddressBean numberAddressBean;

    private TextView tvPhone;
    private TextView tvAddressText;
    private TextView tvAreaText;
    private TextView tvSIMTypeText;
    /**
     * Stays true when the intent lacks the extra, because getBooleanExtra defaults to true.
     */
    private boolean isShowAddress = true;
    private CardView cvContainer;

    /**
     * Launches this screen for phoneNum; isShowAddress false gives the title "位置" and a hidden
     * info card.
     */
    public static void startIntent(Context context, String phoneNum, boolean isShowAddress) {
        Intent intent = new Intent(context, QuaneRenAddressActivity.class);
        intent.putExtra(EXTRA_BEAN, phoneNum);
        intent.putExtra(IS_SHOW_ADDRESS, isShowAddress);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_address;
    }

    @Override
    public void initView() {
        if (getIntent() != null) {
            mPhoneNumber = getIntent().getStringExtra(EXTRA_BEAN);
            isShowAddress = getIntent().getBooleanExtra(IS_SHOW_ADDRESS, true);
        }
        uiHandler = new UIHandler(this);
        showBack();
        // The title follows the flag: address mode shows the lookup title, otherwise a plain
        // location title.
        if (isShowAddress){
            setTitle("手机归属地定位");
        }else {
            setTitle("位置");
        }
        llContainer = findViewById(R.id.ll);
        tvPhone = findViewById(R.id.tvPhone);
        tvAddressText = findViewById(R.id.tvAddressText);
        tvAreaText = findViewById(R.id.tvAreaText);
        tvSIMTypeText = findViewById(R.id.tvSIMTypeText);
        cvContainer = findViewById(R.id.cvContainer);

        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // Turns off the my-location layer, then registers this activity for map-loaded and
        // map-status callbacks.
        mBaiduMap.setMyLocationEnabled(false);
        //关闭室内图
        mBaiduMap.setIndoorEnable(false);
        mBaiduMap.setOnMapLoadedCallback(this);
        mBaiduMap.setOnMapStatusChangeListener(this);

        // A lookup starts only when a number was passed; otherwise the map shows with no marker
        // and no card text.
        if (!TextUtils.isEmpty(mPhoneNumber)) {
            getLocationData();
        }
    }


    /**
     * 获取号码归属地数据
     */
    private void getLocationData() {
        // With no network the screen closes at once, while an invalid number only shows a toast
        // and leaves the empty map open.
        if (!NetUtil.isNetWorkAvailable(this)) {
            Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (TextUtils.isEmpty(mPhoneNumber)) {
            return;
        }
        if (!AppValidationMgr.isPhone(mPhoneNumber)) {
            T.showShort(this, "请输入正确号码");
            return;
        }
        // The region is read locally first, and its city, not the number, is what gets geocoded.
        uiHandler.sendEmptyMessage(SHOW_PROGRESS);
        numberAddressBean = NumberAddressDao.getLocation(mPhoneNumber,this.getPackageName());
        findLatLngFromPhoneAddress(numberAddressBean.getCity(), mPhoneNumber);
    }


    /**
     * Checks the network again, then geocodes phoneAddress off the main thread and reports back
     * only through uiHandler messages.
     */
    private void findLatLngFromPhoneAddress(final String phoneAddress, final String phoneNumber) {
        if (!NetUtil.isNetWorkAvailable(this)) {
            Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (uiHandler == null) {
            return;
        }
        uiHandler.sendEmptyMessage(SHOW_PROGRESS);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If onDestroy ran before the thread started, the handler is null and the
                    // thread exits without a request.
                    if (uiHandler == null) {
                        return;
                    }
                    // Request URL from the city name, the key read from app metadata and a fixed
                    // city parameter.
                    String address = "http://api.map.baidu.com/geocoder?address=" + phoneAddress +
                            "&output=json&key=" + PublicUtil.metadata("BAIDUKEY") + "&city=%E5%8C%97%E4%BA%AC%E5%B8%82";

                    // Blocking HTTP call, which is why the work runs on this thread.
                    String content = HttpUtil.getHttp(address);

                    Gson gson = new Gson();
                    PhoneAddressBean phoneAddressBean = gson.fromJson(content, PhoneAddressBean.class);

                    // Progress is hidden before the status check, so it also closes when the
                    // lookup finds nothing. Only a non-null result with status "OK" (any case)
                    // leads on to the map.
                    uiHandler.sendEmptyMessage(HIDE_PROGRESS);
                    if (phoneAddressBean != null && phoneAddressBean.getResult() != null &&
                            "OK".equalsIgnoreCase(phoneAddressBean.getStatus())) {

                        phoneAddressBean.getResult().setPhoneNumber(phoneNumber);

                        PhoneAddressBean.ResultBean resultBean = phoneAddressBean.getResult();
                        PhoneAddressBean.ResultBean.LocationBean locationBean = resultBean.getLocation();

                        // Both fields written here are read by showLocation on the main thread,
                        // after the message below is handled.
                        QuaneRenAddressActivity.this.locationBean = new LocationHistory()
                                .setLatituide(locationBean.getLat())
                                .setLogituide(locationBean.getLng())
                                .setUserName(phoneNumber)
                                .setAddress(phoneAddress);

                        textOverlayLatLng = new LatLng(QuaneRenAddressActivity.this.locationBean.getLatituide(),
                                QuaneRenAddressActivity.this.locationBean.getLogituide());

                        uiHandler.sendMessage(uiHandler.obtainMessage(SHOW_CACHE_LOCATION, phoneAddress));
                    }
                } catch (Exception e) {
                    // Any failure in the request or the parsing hides progress and shows the
                    // not-found toast, but only if the handler still exists.
                    e.printStackTrace();
                    if (uiHandler != null) {
                        uiHandler.sendEmptyMessage(HIDE_PROGRESS);
                        uiHandler.sendEmptyMessage(UNFIND_ADDRESS);
                    }
                }
            }
        }).start();
    }

    /**
     * Entry point for SHOW_CACHE_LOCATION; it only calls showLocation.
     */
    private void showCacheLocation() {
        showLocation();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView. onSaveInstanceState (outState)，实现地图生命周期管理
        mMapView.onSaveInstanceState(outState);

    }

    /**
     * Called from onMapLoaded. It hides the map view's second child when that child is an
     * ImageView or ZoomControls, and turns off the zoom buttons.
     */
    private void mapConfig() {
        //隐藏百度logo
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mMapView.showZoomControls(false);
    }

    @Override
    public void onMapLoaded() {
        mapConfig();
    }

    @Override
    protected void onResume() {
        // The map view is driven by the activity lifecycle: onResume, onPause, onSaveInstanceState
        // and onDestroy are each passed on to it.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    /**
     * 展示定位结果
     */
    private void showLocation() {
        // Returns early once onDestroy has nulled the handler, so a message that is already queued
        // cannot touch released views.
        if (uiHandler == null) {
            return;
        }
        CacheInteracter cacheInteracter = new CacheInteracter(this);
        // For example, a geocode that gave latitude 0 falls back to the latitude and longitude
        // held by CacheInteracter.
        if (textOverlayLatLng == null || textOverlayLatLng.latitude == 0 || textOverlayLatLng.longitude == 0) {
            textOverlayLatLng = new LatLng(cacheInteracter.getLatitude(), cacheInteracter.getLongitude());
        }

        MapStatus.Builder mapStatusBuilder = new MapStatus.Builder();
        // Animates to the target at zoom level 18.
        mapStatusBuilder.target(textOverlayLatLng).zoom(18.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatusBuilder.build()));


        // Without a geocode result only the camera moves; no marker is added and the card text
        // stays as it was.
        if (locationBean == null) {
            return;
        }
        String userName = locationBean.getUserName();
        Timestamp mTime = locationBean.getLocationTime();
        String locationTime = "";
        // The time is formatted as "MM-dd HH:mm" only when a timestamp is present and non-zero;
        // otherwise it stays empty.
        if (mTime != null && mTime.getTime() != 0) {
            locationTime = TimeUtils.convertTime(mTime.getTime(), "MM-dd HH:mm");
        }

        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_location_red);

        // Each call adds one more overlay, and nothing in this class removes earlier ones.
        MarkerOptions options = new MarkerOptions().position(textOverlayLatLng)
                .icon(bitmapDescriptor);
        mBaiduMap.addOverlay(options);

        tvPhone.setText(userName);
        // The card shows province and city joined by a space; the SIM type is prefixed with "中国".
        tvAddressText.setText(numberAddressBean.getProvince() + " " + numberAddressBean.getCity());
        tvAreaText.setText(numberAddressBean.getArea());
        tvSIMTypeText.setText("中国" + numberAddressBean.getType());

        // INVISIBLE keeps the card's layout space while hiding it.
        cvContainer.setVisibility(isShowAddress ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Opens the panorama screen at the current marker position, which is null until a lookup or
     * the fallback in showLocation sets it.
     */
    public void panoramaClick(View view) {
        PanoramaActivity.startIntent(this, textOverlayLatLng);
    }

    /**
     * Passes the number and the current position, which may still be null, to the history screen.
     */
    public void historyClick(View view) {
        HistoryActivity.startIntent(this, mPhoneNumber, textOverlayLatLng);
    }

    @Override
    protected void onDestroy() {
        // Drops queued messages and nulls the handler, which the worker thread and showLocation
        // both check.
        super.onDestroy();
        mMapView.onDestroy();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        uiHandler = null;
    }

    /**
     * Panorama and map-status callbacks required by the implemented interfaces; those left empty
     * do nothing here.
     */
    @Override
    public void onMessage(String s, int i) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {

    }

    @Override
    public void onLoadPanoramaBegin() {

    }

    @Override
    public void onLoadPanoramaEnd(String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onLoadPanoramaError(String s) {
        // runOnUiThread puts the toast on the main thread whichever thread delivers the error.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(QuaneRenAddressActivity.this, "加载错误，该位置没有街景图", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onDescriptionLoadEnd(String s) {

    }

    @Override
    public void onMoveStart() {

    }

    @Override
    public void onMoveEnd() {

    }

    @Override
    public void onCustomMarkerClick(String s) {

    }

    /**
     * Static, with only a weak reference, so queued messages don't keep the activity alive; a
     * message that arrives after the activity is collected is dropped.
     */
    private static class UIHandler extends Handler {
        WeakReference<QuaneRenAddressActivity> weakReference;

        private UIHandler(QuaneRenAddressActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            QuaneRenAddressActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            // Codes with no case here are ignored.
            switch (msg.what) {
                case SHOW_PROGRESS:
                    activity.showProgress();
                    break;
                case HIDE_PROGRESS:
                    activity.hideProgress();
                    break;
                case SHOW_CACHE_LOCATION:
                    activity.showCacheLocation();
                    break;
                case UNFIND_ADDRESS:
                    T.showShort(activity, "无法找到该号码归属地！");
                    break;
            }
        }
    }
}
