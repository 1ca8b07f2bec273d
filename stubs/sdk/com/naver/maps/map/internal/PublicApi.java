package com.naver.maps.map.internal;

/**
 * Stand-in for the Naver map SDK's marker of its public API (not served; native).
 */
public @interface PublicApi {
}
