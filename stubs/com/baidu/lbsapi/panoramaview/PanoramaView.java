// Stand-in for the Baidu street-view SDK's PanoramaView (renderer not rebuilt): a plain view that keeps the point it is given.
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PanoramaView extends FrameLayout {
    private double lng;
    private double lat;

    public PanoramaView(Context context) {
        super(context);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the point; the real view loads and renders that street view.
     */
    public void setPanorama(double lng, double lat) {
        this.lng = lng;
        this.lat = lat;
    }

    public double getPanoramaLng() {
        return lng;
    }

    public double getPanoramaLat() {
        return lat;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
    }
}
