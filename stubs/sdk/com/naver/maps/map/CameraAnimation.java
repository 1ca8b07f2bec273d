package com.naver.maps.map;

/**
 * Stand-in for the Naver map SDK's camera animation kinds (not served; native).
 */
public enum CameraAnimation {
    None, Easing
}
