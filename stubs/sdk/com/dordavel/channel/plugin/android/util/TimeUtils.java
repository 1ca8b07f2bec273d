package com.dordavel.channel.plugin.android.util;

import com.dordavel.channel.plugin.android.model.rest.TimeRange;

/**
 * Stand-in for the support-chat SDK's TimeUtils, which no registry serves: only the members the
 * project's files call.
 */
public final class TimeUtils {
    public static void a(OnWaitSuccessListener listener, Integer seconds) {
    }

    public static String getTimeRangeString(TimeRange range) {
        return range.getDayOfWeeksMessage();
    }

    public interface OnWaitSuccessListener {
    }
}
