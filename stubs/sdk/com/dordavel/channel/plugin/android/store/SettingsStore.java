package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.store.base.Store;
import com.dordavel.channel.plugin.android.store.state.State;

/**
 * Stand-in for the support-chat SDK's SettingsStore, which no registry serves: only the members the
 * project's files call.
 */
public final class SettingsStore extends Store {
    public final State<com.dordavel.channel.plugin.android.open.option.Language> language = new State<>();

    public static SettingsStore get() {
        return getInstance(SettingsStore.class);
    }

    public void reset() {
        language.reset();
    }
}
