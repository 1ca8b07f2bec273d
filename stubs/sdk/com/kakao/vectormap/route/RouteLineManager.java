package com.kakao.vectormap.route;

/**
 * Stand-in for the Kakao map SDK's route line manager (not served; native): the default layer.
 */
public class RouteLineManager {
    private final RouteLineLayer layer = new RouteLineLayer();

    public RouteLineLayer getLayer() {
        return layer;
    }
}
