package io.channel.plugin.android.presentation.common.message.model;

/**
 * Stand-in for the support-chat SDK's MessageContentItem, which no registry serves: only the members the
 * project's files call.
 */
public class MessageContentItem {

}
