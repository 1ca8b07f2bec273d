package com.naver.maps.geometry;

/**
 * Stand-in for the Naver map SDK's latitude/longitude bounds (not served; native): the type only, as the
 * style files name it.
 */
public class LatLngBounds {
}
