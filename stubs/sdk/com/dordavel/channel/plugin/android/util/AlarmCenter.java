package com.dordavel.channel.plugin.android.util;

import android.content.Context;

/**
 * Stand-in for the support-chat SDK's AlarmCenter, which no registry serves: only the members the
 * project's files call.
 */
public final class AlarmCenter {
    public static void alarm(Context context, long duration) {
    }
}
