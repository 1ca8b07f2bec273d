package com.kakao.vectormap.camera;

import com.kakao.vectormap.LatLng;

/**
 * Stand-in for the Kakao map SDK's camera update (not served; native): where the camera goes.
 */
public class CameraUpdate {
    public final LatLng position;

    CameraUpdate(LatLng position) {
        this.position = position;
    }
}
