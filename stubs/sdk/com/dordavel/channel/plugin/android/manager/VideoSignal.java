package com.dordavel.channel.plugin.android.manager;

/**
 * Stand-in for the support-chat SDK's VideoSignal, which no registry serves: only the members the
 * project's files call.
 */
public class VideoSignal {

}
