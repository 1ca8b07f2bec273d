package com.kakao.vectormap;

import android.graphics.PointF;

import com.kakao.vectormap.camera.CameraAnimation;
import com.kakao.vectormap.camera.CameraPosition;
import com.kakao.vectormap.camera.CameraUpdate;
import com.kakao.vectormap.label.LabelManager;
import com.kakao.vectormap.label.Label;
import com.kakao.vectormap.label.LabelLayer;
import com.kakao.vectormap.mapwidget.MapWidgetManager;
import com.kakao.vectormap.route.RouteLineManager;

/**
 * Stand-in for the Kakao map SDK's map (not served; the real SDK renders natively). It keeps what
 * the app hands it: the labels, info windows, route lines, map type, padding, click listeners and the camera,
 * which each camera update moves at once.
 */
public class KakaoMap {
    public interface OnLabelClickListener {
        void onLabelClicked(KakaoMap kakaoMap, LabelLayer layer, Label label);
    }

    public interface OnMapClickListener {
        void onMapClicked(KakaoMap kakaoMap, LatLng position, PointF screenPoint, Poi poi);
    }

    private final LabelManager labelManager = new LabelManager();
    private final MapWidgetManager mapWidgetManager = new MapWidgetManager();
    private final RouteLineManager routeLineManager = new RouteLineManager();
    private CameraPosition cameraPosition = new CameraPosition(LatLng.from(0, 0));
    public MapType mapType;
    public int[] padding = new int[4];
    public OnLabelClickListener onLabelClickListener;
    public OnMapClickListener onMapClickListener;

    public LabelManager getLabelManager() {
        return labelManager;
    }

    public MapWidgetManager getMapWidgetManager() {
        return mapWidgetManager;
    }

    public RouteLineManager getRouteLineManager() {
        return routeLineManager;
    }

    public void changeMapType(MapType mapType) {
        this.mapType = mapType;
    }

    /**
     * The padding is only stored here, whereas the Kakao SDK's map also shifts its visible area by
     * it.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        padding = new int[] {left, top, right, bottom};
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        onLabelClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void moveCamera(CameraUpdate cameraUpdate) {
        cameraPosition = new CameraPosition(cameraUpdate.position);
    }

    /**
     * The animation argument is ignored here and the camera jumps at once, whereas the Kakao SDK's
     * map moves it over the animation's duration.
     */
    public void moveCamera(CameraUpdate cameraUpdate, CameraAnimation animation) {
        moveCamera(cameraUpdate);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
