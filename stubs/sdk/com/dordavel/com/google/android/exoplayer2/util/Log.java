package com.dordavel.com.google.android.exoplayer2.util;

/**
 * Stand-in for the support-chat SDK's renamed copy of ExoPlayer's Log (not served): it hands the
 * message on to Android's log, as ExoPlayer's does.
 */
public final class Log {
    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
