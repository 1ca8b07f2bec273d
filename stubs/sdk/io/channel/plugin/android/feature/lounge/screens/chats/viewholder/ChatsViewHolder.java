package io.channel.plugin.android.feature.lounge.screens.chats.viewholder;

import android.view.View;

/**
 * Stand-in for the support-chat SDK's ChatsViewHolder, which no registry serves: only the members the
 * project's files call.
 */
public class ChatsViewHolder {
    public static boolean a(ChatsViewHolder holder, View view) {
        return false;
    }

    public static void b(ChatsViewHolder holder, View view) {
    }
}
