package com.dordavel.channel.plugin.android.network;

/**
 * Stand-in for the support-chat SDK's RestSubscriber, which no registry serves: only the members the
 * project's files call.
 */
public class RestSubscriber {

}
