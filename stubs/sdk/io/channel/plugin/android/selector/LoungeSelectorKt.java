package io.channel.plugin.android.selector;

import com.dordavel.rx.functions.Action1;
import io.channel.plugin.android.model.api.Channel;
import io.channel.plugin.android.model.api.WorkflowEntry;

/**
 * Stand-in for the support-chat SDK's LoungeSelectorKt, which no registry serves: only the members the
 * project's files call.
 */
public final class LoungeSelectorKt {
    public static void a(Action1 action, Channel channel, WorkflowEntry entry, com.dordavel.channel.plugin.android.model.rest.User user) {
    }
}
