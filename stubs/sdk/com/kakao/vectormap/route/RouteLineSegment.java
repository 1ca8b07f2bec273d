package com.kakao.vectormap.route;

import com.kakao.vectormap.LatLng;

/**
 * Stand-in for the Kakao map SDK's route line segment (not served; native): its points and styles.
 */
public class RouteLineSegment {
    public final LatLng[] points;
    public RouteLineStyles styles;

    private RouteLineSegment(LatLng[] points) {
        this.points = points;
    }

    public static RouteLineSegment from(LatLng[] points) {
        return new RouteLineSegment(points);
    }

    public RouteLineSegment setStyles(RouteLineStyles styles) {
        this.styles = styles;
        return this;
    }
}
