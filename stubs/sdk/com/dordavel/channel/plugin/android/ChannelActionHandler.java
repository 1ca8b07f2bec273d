package com.dordavel.channel.plugin.android;

/**
 * Stand-in for the support-chat SDK's action handler, which no registry serves: only the members that
 * mapping.DataFunctionAdapter calls. It does no SDK work.
 */
public final class ChannelActionHandler {
    public static void c(com.dordavel.channel.plugin.android.enumerate.SocketStatus status) {
    }
}
