package com.dordavel.channel.plugin.android.open.enumerate;

/**
 * Stand-in for the support-chat SDK's boot result (see ChannelIO).
 */
public enum BootStatus {
    SUCCESS
}
