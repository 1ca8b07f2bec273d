package com.naver.maps.map.overlay;

import android.graphics.Bitmap;

/**
 * Stand-in for the Naver map SDK's overlay image (not served; native): the drawable resource or
 * the bitmap it is made from.
 */
public class OverlayImage {
    public final int resourceId;
    public final Bitmap bitmap;

    private OverlayImage(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    public static OverlayImage fromResource(int resourceId) {
        return new OverlayImage(resourceId, null);
    }

    public static OverlayImage fromBitmap(Bitmap bitmap) {
        return new OverlayImage(0, bitmap);
    }
}
