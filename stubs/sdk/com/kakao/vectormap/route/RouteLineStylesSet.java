package com.kakao.vectormap.route;

/**
 * Stand-in for the Kakao map SDK's named set of route line styles (not served; native).
 */
public class RouteLineStylesSet {
    public final String id;
    private final RouteLineStyles[] styles;

    private RouteLineStylesSet(String id, RouteLineStyles[] styles) {
        this.id = id;
        this.styles = styles;
    }

    public static RouteLineStylesSet from(String id, RouteLineStyles... styles) {
        return new RouteLineStylesSet(id, styles);
    }

    public RouteLineStyles getStyles(int index) {
        return styles[index];
    }
}
