package io.channel.plugin.android.feature.chat.model;

/**
 * Stand-in for the support-chat SDK's AutoCompleteArg, which no registry serves: only the members the
 * project's files call.
 */
public class AutoCompleteArg {

}
