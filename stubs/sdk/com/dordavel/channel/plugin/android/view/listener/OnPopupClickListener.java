package com.dordavel.channel.plugin.android.view.listener;

import io.channel.plugin.android.model.api.Button;
import io.channel.plugin.android.presentation.common.message.model.MessageContentItem;

/**
 * Stand-in for the support-chat SDK's OnPopupClickListener, which no registry serves: only the members
 * the project's files call.
 */
public interface OnPopupClickListener {
    void onPopupClick(MessageContentItem item);

    void onActionButtonClick(Button button, MessageContentItem item);
}
