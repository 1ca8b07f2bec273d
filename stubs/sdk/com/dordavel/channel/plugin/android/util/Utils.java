package com.dordavel.channel.plugin.android.util;

import android.content.Context;

/**
 * Stand-in for the support-chat SDK's Utils, which no registry serves: only the members the project's
 * files call.
 */
public final class Utils {
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
