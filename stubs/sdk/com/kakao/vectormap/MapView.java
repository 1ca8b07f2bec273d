package com.kakao.vectormap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Kakao map SDK's map view (not served; the real SDK renders natively). It draws
 * nothing: start() makes one KakaoMap and hands it to the ready callback on the main thread, as
 * the SDK does once its engine is up; finish() reports the destroy to the life-cycle callback.
 */
public class MapView extends FrameLayout {
    public KakaoMap kakaoMap;
    public MapLifeCycleCallback lifeCycleCallback;
    public boolean resumed;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(MapLifeCycleCallback lifeCycleCallback, KakaoMapReadyCallback... readyCallbacks) {
        this.lifeCycleCallback = lifeCycleCallback;
        kakaoMap = new KakaoMap();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (kakaoMap == null) return;
            for (KakaoMapReadyCallback callback : readyCallbacks) callback.onMapReady(kakaoMap);
        });
    }

    public void resume() {
        resumed = true;
    }

    public void pause() {
        resumed = false;
    }

    public void finish() {
        kakaoMap = null;
        if (lifeCycleCallback != null) lifeCycleCallback.onMapDestroy();
    }
}
