package com.naver.maps.map;

import android.graphics.PointF;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.overlay.Overlay;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Naver map SDK's map (not served; the real SDK renders natively). It draws
 * nothing and keeps what the app hands it: the overlays on it, the enabled layer groups, the map
 * click listener (a test calls it as a tap on the map would) and the camera, which each camera
 * update moves at once.
 */
public class NaverMap {
    public interface OnMapClickListener {
        void onMapClick(PointF point, LatLng coord);
    }

    public final List<Overlay> overlays = new ArrayList<>();
    public final Set<String> layerGroups = new HashSet<>();
    private OnMapClickListener onMapClickListener;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(37.5666102, 126.9783881), 14, 0, 0);

    public void setLayerGroupEnabled(String group, boolean enabled) {
        if (enabled) layerGroups.add(group); else layerGroups.remove(group);
    }

    public void moveCamera(CameraUpdate cameraUpdate) {
        cameraPosition = cameraUpdate.params.apply(cameraPosition);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public OnMapClickListener getOnMapClickListener() {
        return onMapClickListener;
    }
}
