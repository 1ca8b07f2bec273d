package com.kakao.vectormap;

/**
 * Stand-in for the Kakao map SDK's map life-cycle callback (not served; the real SDK is native).
 */
public abstract class MapLifeCycleCallback {
    public abstract void onMapDestroy();

    public abstract void onMapError(Exception error);
}
