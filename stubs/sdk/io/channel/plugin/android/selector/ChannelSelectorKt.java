package io.channel.plugin.android.selector;

import io.channel.plugin.android.model.api.Channel;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the support-chat SDK's ChannelSelectorKt, which no registry serves: only the members the
 * project's files call.
 */
public final class ChannelSelectorKt {
    public static void a(Function1 function, Channel channel) {
    }

    public static void b(Function1 function, Channel channel) {
    }
}
