package com.dordavel.channel.plugin.android.util;

import android.content.Context;

/**
 * Stand-in for the support-chat SDK's ResUtils, which no registry serves: only the members the project's
 * files call.
 */
public final class ResUtils {
    /** The SDK's texts are not shipped: the key stands for itself. */
    public static String getString(Context context, String key) {
        return key;
    }
}
