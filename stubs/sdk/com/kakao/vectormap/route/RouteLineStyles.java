package com.kakao.vectormap.route;

/**
 * Stand-in for the Kakao map SDK's route line styles (not served; native).
 */
public class RouteLineStyles {
    public final RouteLineStyle[] styles;

    private RouteLineStyles(RouteLineStyle[] styles) {
        this.styles = styles;
    }

    public static RouteLineStyles from(RouteLineStyle... styles) {
        return new RouteLineStyles(styles);
    }
}
