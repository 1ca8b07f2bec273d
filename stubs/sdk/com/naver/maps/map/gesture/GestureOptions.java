package com.naver.maps.map.gesture;

/**
 * Stand-in for the Naver map SDK's gesture thresholds (not served; native), in pixels and degrees.
 */
public class GestureOptions {
    public int tiltThreshold;
    public int doubleTapSlop;
    public int maxVerticalSlop;
    public int minSpan;
    public int tiltScale;
}
