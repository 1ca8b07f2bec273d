package com.naver.maps.geometry;

/**
 * Stand-in for the Naver map SDK's Web Mercator coordinate (not served; native).
 */
public class WebMercatorCoord {
    public final double x;
    public final double y;

    public WebMercatorCoord(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
