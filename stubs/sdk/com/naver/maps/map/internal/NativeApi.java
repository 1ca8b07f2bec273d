package com.naver.maps.map.internal;

/**
 * Stand-in for the Naver map SDK's marker of members its native code calls (not served; native).
 */
public @interface NativeApi {
}
