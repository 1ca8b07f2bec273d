package com.dordavel.channel.plugin.android.selector;

import com.dordavel.rx.functions.Action1;
import com.dordavel.rx.functions.Action2;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the support-chat SDK's UserSelector, which no registry serves: only the members the
 * project's files call.
 */
public final class UserSelector {
    public static void b(Action1 action, com.dordavel.channel.plugin.android.model.rest.User user) {
    }

    public static void handleUser(AtomicInteger first, AtomicInteger second, Action2 action, com.dordavel.channel.plugin.android.model.rest.User user) {
    }
}
