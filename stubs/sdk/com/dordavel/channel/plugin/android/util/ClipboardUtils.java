package com.dordavel.channel.plugin.android.util;

/**
 * Stand-in for the support-chat SDK's ClipboardUtils, which no registry serves: only the members the
 * project's files call.
 */
public final class ClipboardUtils {
    public static void copyToClipBoard(String text) {
    }
}
