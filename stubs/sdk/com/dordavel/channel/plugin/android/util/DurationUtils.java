package com.dordavel.channel.plugin.android.util;

/**
 * Stand-in for the support-chat SDK's DurationUtils, which no registry serves: only the members the
 * project's files call.
 */
public final class DurationUtils {
    /** Reads an ISO-8601 duration ("PT30M") as milliseconds; null for null. */
    public static Long parse(String duration) {
        return duration == null ? null : java.time.Duration.parse(duration).toMillis();
    }
}
