package com.naver.maps.map;

import com.naver.maps.geometry.LatLng;

/**
 * Stand-in for the Naver map SDK's camera position (not served; native).
 */
public class CameraPosition {
    public final LatLng target;
    public final double zoom;
    public final double tilt;
    public final double bearing;

    public CameraPosition(LatLng target, double zoom, double tilt, double bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
