package com.kakao.vectormap;

/**
 * Stand-in for the Kakao map SDK's coordinate (not served; the real SDK is native).
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    private LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static LatLng from(double latitude, double longitude) {
        return new LatLng(latitude, longitude);
    }
}
