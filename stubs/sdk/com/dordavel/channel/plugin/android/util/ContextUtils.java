package com.dordavel.channel.plugin.android.util;

import android.content.Context;

/**
 * Stand-in for the support-chat SDK's ContextUtils, which no registry serves: only the members the
 * project's files call.
 */
public final class ContextUtils {
    public static Context copyThemedContextFrom(Context context) {
        return context;
    }
}
