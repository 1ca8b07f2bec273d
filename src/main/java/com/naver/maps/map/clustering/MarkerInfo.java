/*
 * Abstract base for marker descriptions whose equality requires both objects to share exactly the
 * same runtime class.
 */
package com.naver.maps.map.clustering;

import androidx.annotation.AnyThread;

@com.naver.maps.map.internal.PublicApi
@AnyThread
@SuppressWarnings("checkstyle:requirethis")
public abstract class MarkerInfo {
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Comparing getClass keeps equals symmetric between this class and subclasses such as
        // ClusterMarkerInfo.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        throw new NullPointerException();
    }

    @Override
    public int hashCode() {
        throw new NullPointerException();
    }
}
