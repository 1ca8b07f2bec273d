/*
 * Public interface implemented by DefaultThresholdStrategy and SimpleThresholdStrategy.
 */
package com.naver.maps.map.clustering;

@com.naver.maps.map.internal.PublicApi
@SuppressWarnings({"checkstyle:emptylineseparator", "checkstyle:requirethis"})
public interface ThresholdStrategy {
}
