package com.naver.maps.map.overlay;

import com.naver.maps.geometry.LatLng;

/**
 * Stand-in for the Naver map SDK's marker (not served; native): position and caption text.
 */
public class Marker extends Overlay {
    private LatLng position;
    private String captionText = "";

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * This setter and the caption colour, size, align and flat setters store nothing in this stub,
     * unlike the Naver SDK's Marker, which keeps and draws them.
     */
    public void setIcon(OverlayImage icon) {
    }

    public void setCaptionText(String captionText) {
        this.captionText = captionText;
    }

    public String getCaptionText() {
        return captionText;
    }

    public void setCaptionColor(int captionColor) {
    }

    public void setCaptionTextSize(float captionTextSize) {
    }

    public void setCaptionAlign(Align... aligns) {
    }

    public void setFlat(boolean flat) {
    }
}
