package com.kakao.vectormap.route;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Kakao map SDK's route line layer (not served; native): the lines on the map.
 */
public class RouteLineLayer {
    public final List<RouteLineOptions> routeLines = new ArrayList<>();

    public void addRouteLine(RouteLineOptions options) {
        routeLines.add(options);
    }

    public void removeAll() {
        routeLines.clear();
    }
}
