package com.kakao.vectormap.mapwidget;

/**
 * Stand-in for the Kakao map SDK's map widget manager (not served; native).
 */
public class MapWidgetManager {
    private final InfoWindowLayer infoWindowLayer = new InfoWindowLayer();

    public InfoWindowLayer getInfoWindowLayer() {
        return infoWindowLayer;
    }
}
