package com.kakao.vectormap;

/**
 * Stand-in for the Kakao map SDK's ready callback (not served; the real SDK is native).
 */
public abstract class KakaoMapReadyCallback {
    public abstract void onMapReady(KakaoMap kakaoMap);
}
