package com.naver.maps.geometry;

/**
 * Stand-in for the Naver map SDK's coordinate (not served; the real SDK is native).
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
