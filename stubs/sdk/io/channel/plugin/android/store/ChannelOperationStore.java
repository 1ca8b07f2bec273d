package io.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.store.base.Store;
import com.dordavel.channel.plugin.android.store.state.State;
import io.channel.plugin.android.model.api.ChannelOperation;
import java.util.Map;

/**
 * Stand-in for the support-chat SDK's ChannelOperationStore, which no registry serves: only the members
 * the project's files call.
 */
public final class ChannelOperationStore extends Store {
    public final State<Map<String, ChannelOperation>> channelOperations = new State<>();

    public static ChannelOperationStore get() {
        return getInstance(ChannelOperationStore.class);
    }

    public void reset() {
        channelOperations.reset();
    }
}
