/*
 * Hands a destination coordinate to an installed navigation app through intent URIs. openMap picks
 * its target by checking installed packages through isAvilible in a fixed order, and it falls back
 * to an app-store page. The other open and invoke methods each target one app directly and catch a
 * failed launch. Coordinates are always written as latitude, then longitude.
 */
package com.quaneren.phonelocation.help;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.quaneren.phonelocation.util.PublicUtil;
import com.quaneren.phonelocation.util.T;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class OpenOtherMapHelp {

    /**
     * 打开本地百度地图并显示
     *
     * @param latLng 目的地坐标
     */
    public static void openBaiduMap(Context context, LatLng latLng) {
        try {
            // Intent.getIntent parses an intent: URI whose scheme and package fields pin the
            // launch to com.baidu.BaiduMap. The coord_type=gcj02 parameter declares that the
            // coordinate uses the GCJ-02 system, and the destination label is the fixed string
            // 目的地.
            Intent intent = Intent.getIntent("intent://map/direction?" +
                    "destination=latlng:"
                    + latLng.latitude + "," + latLng.longitude + "|name:" + "目的地" + "&coord_type=gcj02" + "&mode=driving" + "&&src=appname#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            context.startActivity(intent); //启动调用
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openMap(Context mContext, LatLng latLng, String latlngstr) {
        // 判断是否已安装地图客户端，避免app crash
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        String dstlatlng = latLng.latitude + "," + latLng.longitude;
        // This qqmap intent is launched only in the third branch, when neither package is found
        // but some activity resolves it.
        intent.setData(Uri.parse("qqmap://map/routeplan?type=drive&to=tvShopName&tocoord=" + dstlatlng));
        // Order of preference: com.autonavi.minimap first, then com.baidu.BaiduMap, then any
        // handler of the qqmap URI. If none applies, the method shows a toast and opens the store
        // page for com.autonavi.minimap.
        if (isAmapAvilible(mContext)) {
            try {
                // latlngstr is passed as the poiname, next to the numeric lat and lon.
                mContext.startActivity(Intent.getIntent("androidamap://navi?sourceApplication=" + "新疆和田"
                        + "&poiname=" + latlngstr + "&lat=" + latLng.latitude
                        + "&lon=" + latLng.longitude + "&dev=0"));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else if (isBaiduAvilible(mContext)) {
            try {
                mContext.startActivity(Intent.getIntent("intent://map/direction?" +
                        "destination=latlng:"
                        + latLng.latitude + "," + latLng.longitude
                        + "|name:" + latlngstr + "&mode=driving&"
                        +"region=武汉"+"&src=东风标致"
                        + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end")); //启动调用
            } catch (URISyntaxException e) {
                // A malformed URI is only logged, and no other app is tried.
                Log.e("intent", e.getMessage());
            }
        } else if (intent.resolveActivity(mContext.getPackageManager()) != null) { //可以接收
            mContext.startActivity(intent);
        } else {
            T.showShort(mContext, "您尚未安装地图");
            Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            // Needed so the store page can start when mContext is not an Activity.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(it);
        }
    }


    /**
     * Builds the list of installed package names and checks it for an exact match. Each call
     * queries the PackageManager again, so openMap may scan the list twice.
     */
    public static boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从包信息中将包名逐一取出，存入packageNames中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    public static boolean isAmapAvilible(Context context) {
        return isAvilible(context, "com.autonavi.minimap");
    }

    public static boolean isTencentAvilible(Context context) {
        return isAvilible(context, "com.tencent.map");
    }

    public static boolean isBaiduAvilible(Context context) {
        return isAvilible(context, "com.baidu.BaiduMap");
    }

    public static void openTencentMap(Context mContext, LatLng latLng, String latLngStr) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            String url = "qqmap://map/routeplan?type=drive&to=tvShopName&tocoord=" + latLng.latitude + "," + latLng.longitude;
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setData(Uri.parse(url));
            // If no app handles the qqmap URI, startActivity throws ActivityNotFoundException,
            // which the catch turns into the not-installed toast.
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "未安装腾讯地图", Toast.LENGTH_SHORT).show();
        }
    }


    public static void invokeBaiDuMap(final Context context, LatLng latLng) {
        try {
            String url = "baidumap://map/geocoder?location="
                    + latLng.latitude + "," + latLng.longitude
                    + "&name=目的地&coord_type=gcj02";
            Uri uri = Uri.parse(url);
            Intent intent = new Intent();
            // setPackage limits resolution to that one app. Any failure, including the app being
            // absent, is swallowed with no feedback.
            intent.setPackage("com.baidu.BaiduMap");
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Exception e) {
        }

    }

    public static void openAmapMap(Context context, LatLng latLng) {
        try {
            // sourceApplication carries the value of PublicUtil.getAppName(), and dev=0 is passed
            // as is.
            String info = "androidamap://navi?sourceApplication=" + PublicUtil.getAppName() + "&poiname=目的地&lat=" + latLng.latitude + "&lon=" + latLng.longitude + "&dev=0";
            context.startActivity(Intent.getIntent(info));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
