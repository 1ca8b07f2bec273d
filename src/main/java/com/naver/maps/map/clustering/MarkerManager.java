/*
 * Public interface that DefaultMarkerManager implements.
 */
package com.naver.maps.map.clustering;

@com.naver.maps.map.internal.PublicApi
public interface MarkerManager {
}
