package com.dordavel.channel.plugin.android.activity.chat.viewholder;

import com.dordavel.channel.plugin.android.activity.chat.view.viewholder.MessageContentView;

/**
 * Stand-in for the support-chat SDK's message view holder, which no registry serves: only the members the
 * project's files call. It does no SDK work.
 */
public abstract class BaseMessageHolder {
    public static void a(MessageContentView view) {
    }

    public static void b(MessageContentView view) {
    }

    public static boolean c(BaseMessageHolder holder, android.view.View view) {
        return false;
    }
}
