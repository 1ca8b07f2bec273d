package com.kakao.vectormap.mapwidget;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Kakao map SDK's info window layer (not served; native): the open windows.
 */
public class InfoWindowLayer {
    public final List<InfoWindowOptions> infoWindows = new ArrayList<>();

    public void addInfoWindow(InfoWindowOptions options) {
        infoWindows.add(options);
    }

    public void removeAll() {
        infoWindows.clear();
    }
}
