package com.kakao.vectormap.camera;

import com.kakao.vectormap.LatLng;

/**
 * Stand-in for the Kakao map SDK's camera update factory (not served; native). Fitting points
 * centres the camera on the middle of their bounds.
 */
public class CameraUpdateFactory {
    public static CameraUpdate newCenterPosition(LatLng position) {
        return new CameraUpdate(position);
    }

    public static CameraUpdate fitMapPoints(LatLng... points) {
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        for (LatLng point : points) {
            minLat = Math.min(minLat, point.latitude);
            maxLat = Math.max(maxLat, point.latitude);
            minLng = Math.min(minLng, point.longitude);
            maxLng = Math.max(maxLng, point.longitude);
        }
        return new CameraUpdate(LatLng.from((minLat + maxLat) / 2, (minLng + maxLng) / 2));
    }
}
