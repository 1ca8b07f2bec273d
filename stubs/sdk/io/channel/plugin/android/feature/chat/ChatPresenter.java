package io.channel.plugin.android.feature.chat;

import com.dordavel.channel.plugin.android.activity.chat.model.ChatMessageItem;
import com.dordavel.channel.plugin.android.activity.chat.model.SendTextItem;
import com.dordavel.channel.plugin.android.model.repo.MessageRepo;
import io.channel.plugin.android.model.entity.Form;

/**
 * Stand-in for the support-chat SDK's ChatPresenter, which no registry serves: only the members the
 * project's files call.
 */
public class ChatPresenter {
    public static void f(ChatPresenter presenter, SendTextItem item) {
    }

    public static void handleFormMessage(Form form, ChatPresenter presenter, ChatMessageItem item, MessageRepo repo) {
    }
}
