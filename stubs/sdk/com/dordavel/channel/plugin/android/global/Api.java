package com.dordavel.channel.plugin.android.global;

import com.dordavel.channel.plugin.android.model.repo.LoungeRepo;
import com.dordavel.channel.plugin.android.model.repo.UserChatsRepo;

/**
 * Stand-in for the support-chat SDK's REST API helper, which no registry serves: only the members the
 * project's files call. It does no SDK work.
 */
public final class Api {
    /** The ids of the messages marked read through read2. */
    public static final java.util.List<String> read = new java.util.ArrayList<>();

    public static Object a(com.dordavel.channel.plugin.android.open.config.BootConfig config,
            com.dordavel.channel.plugin.android.model.repo.PackageRepo repo) {
        return null;
    }

    public static com.dordavel.channel.plugin.android.network.ApiCaller read2(String messageId) {
        return new com.dordavel.channel.plugin.android.network.ApiCaller(() -> read.add(messageId));
    }

    public static Object b(UserChatsRepo repo) {
        return null;
    }

    public static Object f(LoungeRepo repo) {
        return null;
    }

    public static Object h(LoungeRepo lounge, UserChatsRepo chats) {
        return null;
    }
}
