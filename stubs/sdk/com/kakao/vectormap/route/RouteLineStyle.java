package com.kakao.vectormap.route;

/**
 * Stand-in for the Kakao map SDK's route line style (not served; native): width and colour.
 */
public class RouteLineStyle {
    public final float lineWidth;
    public final int lineColor;

    private RouteLineStyle(float lineWidth, int lineColor) {
        this.lineWidth = lineWidth;
        this.lineColor = lineColor;
    }

    public static RouteLineStyle from(float lineWidth, int lineColor) {
        return new RouteLineStyle(lineWidth, lineColor);
    }
}
