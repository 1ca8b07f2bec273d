package com.Fentelio.utilImg;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * Bitmap cache settings. Data's static block fills the fields; nothing reads or writes entries
 * yet.
 */
public class MemoryCache {

    /** Cached bitmaps by key, access-ordered. */
    public Map<String, Bitmap> cacheMap;

    /** Bytes held now. */
    public long size;

    /** Most bytes the cache may hold. */
    public long limit;

    public MemoryCache() {
    }
}
