package com.naver.maps.map.overlay;

/**
 * Stand-in for the Naver map SDK's alignments (not served; native).
 */
public enum Align {
    Top
}
