package com.dordavel.channel.plugin.android.activity.chat.binder;

import com.dordavel.rx.functions.Action1;
import io.channel.plugin.android.model.api.WorkflowEntry;
import java.util.Map;

/**
 * Stand-in for the support-chat SDK's ChatInteractionBinder, which no registry serves: only the members
 * the project's files call.
 */
public final class ChatInteractionBinder {
    public static void a(ChatInteractionBinder binder, Action1 action, Map m1, Map m2, WorkflowEntry entry, Long at) {
    }
}
