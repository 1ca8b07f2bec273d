package com.dordavel.com.google.android.exoplayer2.extractor;

/**
 * Stand-in for ExoPlayer's Extractor, repackaged inside the support-chat SDK (no registry serves the renamed
 * copy): only the members that mapping.DataFunctionAdapter calls.
 */
public interface Extractor {
}
