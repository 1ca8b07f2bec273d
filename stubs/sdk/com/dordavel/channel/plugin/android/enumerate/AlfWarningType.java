package com.dordavel.channel.plugin.android.enumerate;

/**
 * Stand-in for the support-chat SDK's AlfWarningType, which no registry serves: only the members the
 * project's files call.
 */
public enum AlfWarningType {
    Auto
}
