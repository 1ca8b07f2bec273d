package io.channel.plugin.android.feature.lounge.screens.chats;

/**
 * Stand-in for the support-chat SDK's ChatsScreenPresenter, which no registry serves: only the members
 * the project's files call.
 */
public class ChatsScreenPresenter {
    public static void g(ChatsScreenPresenter presenter, String chatId) {
    }
}
