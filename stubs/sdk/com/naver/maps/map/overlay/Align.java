package com.naver.maps.map.overlay;

/**
 * Stand-in for the Naver map SDK's alignments (not served; native).
 */
public enum Align {
    Center, Left, Right, Top, Bottom, TopLeft, TopRight, BottomLeft, BottomRight
}
