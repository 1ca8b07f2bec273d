package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.store.base.Store;
import com.dordavel.channel.plugin.android.store.state.State;
import io.channel.plugin.android.model.api.Channel;

/**
 * Stand-in for the support-chat SDK's ChannelStore, which no registry serves: only the members the
 * project's files call.
 */
public final class ChannelStore extends Store {
    public final State<Channel> channelState = new State<>();

    public static ChannelStore get() {
        return getInstance(ChannelStore.class);
    }

    public void reset() {
        channelState.reset();
    }
}
