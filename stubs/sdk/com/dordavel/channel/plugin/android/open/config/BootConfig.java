/*
 * Holds boot values: the plugin key is fixed by create, and each setter returns this for chaining.
 */
package com.dordavel.channel.plugin.android.open.config;

import com.dordavel.channel.plugin.android.open.model.Profile;

/**
 * Stand-in for the support-chat SDK's boot configuration (see ChannelIO): the values the app sets.
 */
public class BootConfig {
    public final String pluginKey;
    public String memberId;
    public String memberHash;
    public Profile profile;

    private BootConfig(String pluginKey) {
        this.pluginKey = pluginKey;
    }

    public static BootConfig create(String pluginKey) {
        return new BootConfig(pluginKey);
    }

    public BootConfig setMemberId(String memberId) {
        this.memberId = memberId;
        return this;
    }

    public BootConfig setMemberHash(String memberHash) {
        this.memberHash = memberHash;
        return this;
    }

    public BootConfig setProfile(Profile profile) {
        this.profile = profile;
        return this;
    }
}
