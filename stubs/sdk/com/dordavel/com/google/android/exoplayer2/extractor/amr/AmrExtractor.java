package com.dordavel.com.google.android.exoplayer2.extractor.amr;

import com.dordavel.com.google.android.exoplayer2.extractor.Extractor;

/**
 * Stand-in for ExoPlayer's AmrExtractor, repackaged inside the support-chat SDK (no registry serves the renamed
 * copy): only the members that mapping.DataFunctionAdapter calls.
 */
public final class AmrExtractor implements Extractor {
    /** The FACTORY lambda: one new AmrExtractor. */
    public static Extractor[] a() {
        return new Extractor[] {new AmrExtractor()};
    }
}
