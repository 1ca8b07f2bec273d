package com.dordavel.channel.plugin.android.model.rest;

/**
 * Stand-in for the support-chat SDK's TimeRange, which no registry serves: only the members the
 * project's files call.
 */
public class TimeRange {
    public String dayOfWeeksMessage;

    public String getDayOfWeeksMessage() {
        return dayOfWeeksMessage;
    }
}
