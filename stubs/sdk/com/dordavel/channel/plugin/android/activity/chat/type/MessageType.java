package com.dordavel.channel.plugin.android.activity.chat.type;

/**
 * Stand-in for the support-chat SDK's MessageType, which no registry serves: only the members the
 * project's files call.
 */
public enum MessageType {
    HANDLING_BUTTON
}
