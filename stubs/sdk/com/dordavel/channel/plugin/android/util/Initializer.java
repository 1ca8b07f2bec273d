package com.dordavel.channel.plugin.android.util;

/**
 * Stand-in for the support-chat SDK's Initializer, which no registry serves: only the members the
 * project's files call.
 */
public @interface Initializer {

}
