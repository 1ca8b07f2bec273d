/*
 * Public interface for cluster marker updaters; DefaultClusterMarkerUpdater implements it.
 */
package com.naver.maps.map.clustering;

@com.naver.maps.map.internal.PublicApi
public interface ClusterMarkerUpdater {
}
