package com.dordavel.channel.plugin.android.global;

import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.network.RestSubscriber;

/**
 * Stand-in for the support-chat SDK's Action, which no registry serves: only the members the project's
 * files call.
 */
public final class Action {
    public static void a(RestSubscriber subscriber, ActionType type) {
    }
}
