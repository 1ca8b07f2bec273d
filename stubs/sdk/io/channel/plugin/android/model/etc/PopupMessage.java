package io.channel.plugin.android.model.etc;

import io.channel.plugin.android.presentation.common.message.model.MessageContentItem;

/**
 * Stand-in for the support-chat SDK's PopupMessage, which no registry serves: only the members the
 * project's files call.
 */
public class PopupMessage {
    public boolean shouldRingAlarm;
    public MessageContentItem item;
}
