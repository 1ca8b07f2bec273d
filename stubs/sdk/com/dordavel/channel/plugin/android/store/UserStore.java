package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.store.base.Store;
import com.dordavel.channel.plugin.android.store.state.State;

/**
 * Stand-in for the support-chat SDK's UserStore, which no registry serves: only the members the
 * project's files call.
 */
public final class UserStore extends Store {
    public final State<com.dordavel.channel.plugin.android.model.rest.User> user = new State<>();

    public static UserStore get() {
        return getInstance(UserStore.class);
    }

    public void reset() {
        user.reset();
    }
}
