/*
 * Public UI-thread clustering type for items of type T, offering two nested builders, Builder and
 * ComplexBuilder, both bounded by ClusteringKey.
 */
package com.naver.maps.map.clustering;

import androidx.annotation.UiThread;

@com.naver.maps.map.internal.PublicApi
@UiThread
public class Clusterer<T extends ClusteringKey> {
    @com.naver.maps.map.internal.PublicApi
    public static class ComplexBuilder<T extends ClusteringKey> {
    }

    @com.naver.maps.map.internal.PublicApi
    public static class Builder<T extends ClusteringKey> {
    }
}
