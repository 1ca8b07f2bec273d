package com.naver.maps.map.overlay;

import com.naver.maps.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Naver map SDK's path overlay (not served; native): its points, widths and
 * colours.
 */
public class PathOverlay extends Overlay {
    private List<LatLng> coords = new ArrayList<>();
    private int width, outlineWidth, color, outlineColor, passedColor, passedOutlineColor;

    public void setCoords(List<LatLng> coords) {
        this.coords = new ArrayList<>(coords);
    }

    public List<LatLng> getCoords() {
        return coords;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setOutlineWidth(int outlineWidth) {
        this.outlineWidth = outlineWidth;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setOutlineColor(int outlineColor) {
        this.outlineColor = outlineColor;
    }

    public void setPassedColor(int passedColor) {
        this.passedColor = passedColor;
    }

    public void setPassedOutlineColor(int passedOutlineColor) {
        this.passedOutlineColor = passedOutlineColor;
    }
}
