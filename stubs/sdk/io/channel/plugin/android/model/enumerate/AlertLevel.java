package io.channel.plugin.android.model.enumerate;

/**
 * Stand-in for the support-chat SDK's AlertLevel, which no registry serves: only the members the
 * project's files call.
 */
public enum AlertLevel {
    Alert
}
