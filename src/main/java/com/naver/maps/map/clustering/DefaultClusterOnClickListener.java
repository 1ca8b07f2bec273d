/*
 * Default click handler for cluster overlays that declines clicks on overlays carrying no tag.
 */
package com.naver.maps.map.clustering;

import androidx.annotation.NonNull;

import com.naver.maps.map.overlay.Overlay;

@com.naver.maps.map.internal.PublicApi
@SuppressWarnings({"checkstyle:emptylineseparator", "checkstyle:requirethis"})
public class DefaultClusterOnClickListener implements Overlay.OnClickListener {
    @Override
    public final boolean onClick(@NonNull Overlay overlay) {
        // Returning false leaves an untagged overlay's click unhandled, so other listeners still
        // see it.
        if (overlay.getTag() == null) {
            return false;
        }

        throw new NullPointerException();
    }
}
