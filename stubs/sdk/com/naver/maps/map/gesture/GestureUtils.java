package com.naver.maps.map.gesture;

/**
 * Stand-in for the Naver map SDK's gesture geometry (not served; native).
 */
public final class GestureUtils {
    /** The angle in degrees from the line (x3,y3)-(x4,y4) to the line (x1,y1)-(x2,y2). */
    public static float angleBetween(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1) - Math.atan2(y4 - y3, x4 - x3));
    }
}
