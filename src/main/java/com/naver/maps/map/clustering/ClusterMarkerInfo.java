/*
 * Value type for cluster markers whose equality adds nothing to MarkerInfo's beyond requiring the
 * exact same runtime class.
 */
package com.naver.maps.map.clustering;

import androidx.annotation.AnyThread;

@com.naver.maps.map.internal.PublicApi
@AnyThread
@SuppressWarnings({"checkstyle:emptylineseparator", "checkstyle:requirethis"})
public class ClusterMarkerInfo extends MarkerInfo {
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // getClass instead of instanceof keeps equals symmetric, so this never equals a MarkerInfo
        // of another subclass.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        int result = super.hashCode();

        return 31 * result;
    }
}
