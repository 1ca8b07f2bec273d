package com.naver.maps.map.overlay;

import com.naver.maps.geometry.LatLng;

/**
 * Stand-in for the Naver map SDK's marker (not served; native): position, icon and caption.
 */
public class Marker extends Overlay {
    private LatLng position;
    private OverlayImage icon;
    private String captionText = "";
    private int captionColor;
    private float captionTextSize;
    private Align[] captionAligns = {Align.Bottom};
    private boolean flat;

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(OverlayImage icon) {
        this.icon = icon;
    }

    public OverlayImage getIcon() {
        return icon;
    }

    public void setCaptionText(String captionText) {
        this.captionText = captionText;
    }

    public String getCaptionText() {
        return captionText;
    }

    public void setCaptionColor(int captionColor) {
        this.captionColor = captionColor;
    }

    public int getCaptionColor() {
        return captionColor;
    }

    public void setCaptionTextSize(float captionTextSize) {
        this.captionTextSize = captionTextSize;
    }

    public void setCaptionAlign(Align... aligns) {
        captionAligns = aligns;
    }

    public Align[] getCaptionAligns() {
        return captionAligns;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    public boolean isFlat() {
        return flat;
    }
}
