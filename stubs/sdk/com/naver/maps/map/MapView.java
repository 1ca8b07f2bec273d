package com.naver.maps.map;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Naver map SDK's map view (not served; the real SDK renders natively). It draws
 * nothing: it holds one NaverMap and hands it to each getMapAsync callback on the main thread.
 * The life-cycle calls the app forwards are kept as the last state.
 */
public class MapView extends FrameLayout {
    public final NaverMap naverMap = new NaverMap();
    public String state = "created";

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(naverMap));
    }

    public void onCreate(Bundle savedInstanceState) {
        state = "created";
    }

    public void onStart() {
        state = "started";
    }

    public void onResume() {
        state = "resumed";
    }

    public void onPause() {
        state = "paused";
    }

    public void onStop() {
        state = "stopped";
    }

    public void onDestroy() {
        state = "destroyed";
    }

    public void onLowMemory() {
    }
}
