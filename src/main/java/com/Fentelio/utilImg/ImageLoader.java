package com.Fentelio.utilImg;

import android.content.Context;

/**
 * Image loading state of a screen; the images themselves are drawn with Glide. The lists set busy
 * while they scroll.
 */
public class ImageLoader {
    public boolean busy;

    public ImageLoader(Context context) {
    }
}
