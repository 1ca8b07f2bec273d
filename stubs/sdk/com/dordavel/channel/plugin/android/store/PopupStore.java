package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.store.base.Store;
import com.dordavel.channel.plugin.android.store.state.State;
import io.channel.plugin.android.model.etc.PopupMessage;

/**
 * Stand-in for the support-chat SDK's PopupStore, which no registry serves: only the members the
 * project's files call.
 */
public final class PopupStore extends Store {
    public final State<PopupMessage> popupMessage = new State<>();

    public static PopupStore get() {
        return getInstance(PopupStore.class);
    }

    public void reset() {
        popupMessage.reset();
    }
}
