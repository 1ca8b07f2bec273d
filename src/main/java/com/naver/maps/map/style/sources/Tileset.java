/*
 * Map style tile-set type whose native-facing constructor takes tiles, metadata, zoom range,
 * bounds and attribution, storing none.
 */
package com.naver.maps.map.style.sources;

import com.naver.maps.geometry.LatLngBounds;
import com.naver.maps.map.internal.NativeApi;

public class Tileset {

    @NativeApi
    public Tileset(String[] tiles, String id, String name, String description,
                   int minzoom, int maxzoom, LatLngBounds bounds, String attribution) {
    }
    
}
