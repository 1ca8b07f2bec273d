package io.channel.plugin.android.feature.lounge.screens.home.binder;

import io.channel.plugin.android.model.api.Channel;
import java.util.Collection;
import java.util.Map;

/**
 * Stand-in for the support-chat SDK's AppMessengerBinder, which no registry serves: only the members the
 * project's files call.
 */
public final class AppMessengerBinder {
    public static void a(AppMessengerBinder binder, Channel channel, Map map, Collection collection, com.dordavel.channel.plugin.android.open.option.Language language) {
    }
}
