package io.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.store.base.Store;
import com.dordavel.channel.plugin.android.store.state.State;
import io.channel.plugin.android.model.api.Team;
import java.util.Map;

/**
 * Stand-in for the support-chat SDK's TeamStore, which no registry serves: only the members the
 * project's files call.
 */
public final class TeamStore extends Store {
    public final State<Map<String, Team>> teams = new State<>();

    public static TeamStore get() {
        return getInstance(TeamStore.class);
    }

    public void reset() {
        teams.reset();
    }
}
