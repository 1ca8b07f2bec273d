package com.dordavel.channel.plugin.android.global;

import com.dordavel.channel.plugin.android.model.repo.LoungeRepo;
import com.dordavel.channel.plugin.android.model.repo.UserChatsRepo;

/**
 * Stand-in for the support-chat SDK's REST API helper, which no registry serves: only the members that
 * mapping.DataFunctionAdapter calls. It does no SDK work.
 */
public final class Api {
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
