package com.dordavel.channel.plugin.android.enumerate;

/**
 * Stand-in for the support-chat SDK's socket status enum, which no registry serves: only the members that
 * mapping.DataFunctionAdapter calls. It does no SDK work.
 */
public enum SocketStatus {
}
