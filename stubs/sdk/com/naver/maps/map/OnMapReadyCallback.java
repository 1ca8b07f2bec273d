package com.naver.maps.map;

import androidx.annotation.NonNull;

/**
 * Stand-in for the Naver map SDK's ready callback (not served; the real SDK is native).
 */
public interface OnMapReadyCallback {
    void onMapReady(@NonNull NaverMap naverMap);
}
