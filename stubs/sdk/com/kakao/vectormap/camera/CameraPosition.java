package com.kakao.vectormap.camera;

import com.kakao.vectormap.LatLng;

/**
 * Stand-in for the Kakao map SDK's camera position (not served; native).
 */
public class CameraPosition {
    private final LatLng position;

    public CameraPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
