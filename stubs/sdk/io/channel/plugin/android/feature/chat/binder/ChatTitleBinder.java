package io.channel.plugin.android.feature.chat.binder;

import io.channel.plugin.android.model.api.Channel;
import java.util.Collection;
import java.util.Map;

/**
 * Stand-in for the support-chat SDK's ChatTitleBinder, which no registry serves: only the members the
 * project's files call.
 */
public final class ChatTitleBinder {
    public static void a(ChatTitleBinder binder, Channel channel, Map m1, Map m2, Map m3, Collection c, Map m4, com.dordavel.channel.plugin.android.open.option.Language language) {
    }
}
