/*
 * Public interface implemented by DefaultDistanceStrategy and SimpleDistanceStrategy.
 */
package com.naver.maps.map.clustering;

@com.naver.maps.map.internal.PublicApi
@SuppressWarnings({"checkstyle:emptylineseparator", "checkstyle:requirethis"})
public interface DistanceStrategy {
}
