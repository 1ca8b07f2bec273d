package com.dordavel.channel.plugin.android.activity.chat.listener.contentview;

import com.dordavel.channel.plugin.android.activity.chat.model.ChatMessageItem;

/**
 * Stand-in for the support-chat SDK's OnSupportBotActionButtonContentActionListener, which no registry
 * serves: only the members the project's files call.
 */
public interface OnSupportBotActionButtonContentActionListener {
    void onSupportBotActionButtonClick(ChatMessageItem item, int index);
}
