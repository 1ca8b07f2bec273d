package com.dordavel.channel.plugin.android.enumerate;

/**
 * Stand-in for the support-chat SDK's ActionType, which no registry serves: only the members the
 * project's files call.
 */
public enum ActionType {

}
