/*
 * Public interface that DefaultLeafMarkerUpdater implements.
 */
package com.naver.maps.map.clustering;

@com.naver.maps.map.internal.PublicApi
public interface LeafMarkerUpdater {
}
