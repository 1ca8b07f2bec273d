package com.dordavel.channel.plugin.android.selector;

import com.dordavel.rx.functions.Action1;
import io.channel.plugin.android.model.api.Channel;

/**
 * Stand-in for the support-chat SDK's ChannelSelector, which no registry serves: only the members the
 * project's files call.
 */
public final class ChannelSelector {
    public static void a(Action1 action, Channel channel, com.dordavel.channel.plugin.android.open.option.Language language) {
    }

    public static void c(Action1 action, Channel channel, com.dordavel.channel.plugin.android.open.option.Language language) {
    }

    public static void d(Action1 action, Channel channel) {
    }
}
