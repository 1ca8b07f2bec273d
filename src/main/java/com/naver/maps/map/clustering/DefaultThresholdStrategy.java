package com.naver.maps.map.clustering;

/**
 * {@link ThresholdStrategy} 기본 구현체입니다.
 */
@com.naver.maps.map.internal.PublicApi
@SuppressWarnings({"checkstyle:emptylineseparator", "checkstyle:requirethis"})
public class DefaultThresholdStrategy implements ThresholdStrategy {
}
