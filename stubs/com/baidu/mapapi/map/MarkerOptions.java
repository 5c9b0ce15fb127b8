// Stand-in for the Baidu map SDK's MarkerOptions: keeps a marker's icon; the position only matters to the renderer, which is not rebuilt.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions {
    private BitmapDescriptor icon;

    /**
     * Ignores the position, which the real class keeps.
     */
    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
