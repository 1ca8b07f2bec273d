package com.dordavel.channel.plugin.android.activity.chat.model;

/**
 * Stand-in for the support-chat SDK's ChatMessageItem, which no registry serves: only the members the
 * project's files call.
 */
public class ChatMessageItem {

}
