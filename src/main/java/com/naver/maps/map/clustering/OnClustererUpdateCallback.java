/*
 * Public callback interface; as declared it has no methods.
 */
package com.naver.maps.map.clustering;

@com.naver.maps.map.internal.PublicApi
public interface OnClustererUpdateCallback {
}
