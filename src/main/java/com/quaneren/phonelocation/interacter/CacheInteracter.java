package com.quaneren.phonelocation.interacter;

import android.content.Context;

/**
 * The map centre used when a lookup gives no point. Nothing caches a centre yet, so it is always
 * Beijing, the city the geocoder URL names.
 */
public class CacheInteracter {

    public CacheInteracter(Context context) {
    }

    public double getLatitude() {
        return 39.915;
    }

    public double getLongitude() {
        return 116.404;
    }
}
