package com.naver.maps.map;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.overlay.Overlay;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Naver map SDK's map (not served; the real SDK renders natively). It draws
 * nothing and keeps what the app hands it: the overlays on it, the enabled layer groups and the
 * camera, which each camera update moves at once.
 */
public class NaverMap {
    public static final String LAYER_GROUP_BUILDING = "building";
    public final List<Overlay> overlays = new ArrayList<>();
    public final Set<String> layerGroups = new HashSet<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(37.5666102, 126.9783881), 14, 0, 0);

    public void setLayerGroupEnabled(String group, boolean enabled) {
        if (enabled) layerGroups.add(group); else layerGroups.remove(group);
    }

    public boolean isLayerGroupEnabled(String group) {
        return layerGroups.contains(group);
    }

    public void moveCamera(CameraUpdate cameraUpdate) {
        cameraPosition = cameraUpdate.params.apply(cameraPosition);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
