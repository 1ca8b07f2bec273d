package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.store.base.Store;
import com.dordavel.channel.plugin.android.store.state.State;
import io.channel.plugin.android.model.api.Manager;
import java.util.Collection;

/**
 * Stand-in for the support-chat SDK's ManagerStore, which no registry serves: only the members the
 * project's files call.
 */
public final class ManagerStore extends Store {
    public final State<Collection<Manager>> operators = new State<>();

    public static ManagerStore get() {
        return getInstance(ManagerStore.class);
    }

    public void reset() {
        operators.reset();
    }
}
