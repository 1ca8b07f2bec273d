package com.dordavel.channel.plugin.android.open.option;

/**
 * Stand-in for the support-chat SDK's Language, which no registry serves: only the members the project's
 * files call.
 */
public enum Language {

}
