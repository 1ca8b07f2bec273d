package com.dordavel.channel.plugin.android.selector;

import com.dordavel.rx.functions.Action1;
import io.channel.plugin.android.model.api.Channel;
import io.channel.plugin.android.model.etc.PopupMessage;

/**
 * Stand-in for the support-chat SDK's GlobalSelector, which no registry serves: only the members the
 * project's files call.
 */
public final class GlobalSelector {
    public static void b(Action1 action, Channel channel) {
    }

    public static void c(Action1 action, Boolean first, Boolean second) {
    }

    public static void d(Action1 action, PopupMessage message) {
    }
}
