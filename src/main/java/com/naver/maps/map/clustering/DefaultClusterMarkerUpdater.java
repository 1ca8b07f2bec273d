/*
 * Default public cluster marker updater, holding one static PointF of (0.5, 0.5).
 */
package com.naver.maps.map.clustering;

import android.graphics.PointF;

@com.naver.maps.map.internal.PublicApi
@SuppressWarnings({"checkstyle:emptylineseparator", "checkstyle:requirethis"})
public class DefaultClusterMarkerUpdater implements ClusterMarkerUpdater {
    // One instance is shared by every updater, so mutating it affects all of them.
    private static final PointF DefaultClusterMarkerCenter = new PointF(.5f, .5f);
}
