package com.dordavel.channel.plugin.android.activity.chat.listener.contentview;

/**
 * Stand-in for the support-chat SDK's OnAttachmentContentActionListener, which no registry serves: only
 * the members the project's files call.
 */
public interface OnAttachmentContentActionListener {

}
