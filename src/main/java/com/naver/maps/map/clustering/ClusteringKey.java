package com.naver.maps.map.clustering;

/**
 * 클러스터링 대상 객체 인터페이스이다.
 * {@link Clusterer} 생성 시 원소 T의 상한으로 동작한다.
 *
 * @see Clusterer
 */
@com.naver.maps.map.internal.PublicApi
@SuppressWarnings({"checkstyle:emptylineseparator", "checkstyle:requirethis"})
public interface ClusteringKey {
}
