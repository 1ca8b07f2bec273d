package com.dordavel.channel.plugin.android.store.state;

import io.channel.plugin.android.model.entity.Entity;

/**
 * Stand-in for the support-chat SDK's ExpirableEntityMapState, which no registry serves: only the
 * members the project's files call.
 */
public class ExpirableEntityMapState {
    public static void b(ExpirableEntityMapState state, Entity entity, Long at) {
    }
}
