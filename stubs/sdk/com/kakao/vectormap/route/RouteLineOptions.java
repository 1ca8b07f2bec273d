package com.kakao.vectormap.route;

/**
 * Stand-in for the Kakao map SDK's route line options (not served; native).
 */
public class RouteLineOptions {
    public final RouteLineSegment[] segments;
    public RouteLineStylesSet stylesSet;

    private RouteLineOptions(RouteLineSegment[] segments) {
        this.segments = segments;
    }

    public static RouteLineOptions from(RouteLineSegment... segments) {
        return new RouteLineOptions(segments);
    }

    public RouteLineOptions setStylesSet(RouteLineStylesSet stylesSet) {
        this.stylesSet = stylesSet;
        return this;
    }
}
