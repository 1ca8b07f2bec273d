/*
 * Keeps path points only; styling setters are ignored here, unlike the SDK.
 */
package com.naver.maps.map.overlay;

import com.naver.maps.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Naver map SDK's path overlay (not served; native): its points.
 */
public class PathOverlay extends Overlay {
    private List<LatLng> coords = new ArrayList<>();

    public void setCoords(List<LatLng> coords) {
        this.coords = new ArrayList<>(coords);
    }

    public List<LatLng> getCoords() {
        return coords;
    }

    public void setWidth(int width) {
    }

    public void setOutlineWidth(int outlineWidth) {
    }

    public void setColor(int color) {
    }

    public void setOutlineColor(int outlineColor) {
    }

    public void setPassedColor(int passedColor) {
    }

    public void setPassedOutlineColor(int passedOutlineColor) {
    }
}
