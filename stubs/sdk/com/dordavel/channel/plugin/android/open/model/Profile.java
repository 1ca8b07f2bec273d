package com.dordavel.channel.plugin.android.open.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the support-chat SDK's user profile (see ChannelIO): the properties the app sets.
 */
public class Profile {
    public final Map<String, Object> properties = new HashMap<>();

    public static Profile create() {
        return new Profile();
    }

    public Profile setPrimitiveProperties(Map<String, Object> properties) {
        if (properties != null) this.properties.putAll(properties);
        return this;
    }
}
