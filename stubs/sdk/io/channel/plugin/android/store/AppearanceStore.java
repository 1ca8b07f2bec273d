package io.channel.plugin.android.store;

import io.channel.plugin.android.open.model.Appearance;

/**
 * Stand-in for the support-chat SDK's AppearanceStore, which no registry serves: only the members the
 * project's files call.
 */
public final class AppearanceStore {
    public static Appearance currentAppearance = Appearance.SYSTEM;
}
