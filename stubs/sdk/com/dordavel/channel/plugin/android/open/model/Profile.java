/*
 * Collects profile values through chained setters; a null property map is ignored, and any other
 * map is merged in, with later keys replacing earlier ones.
 */
package com.dordavel.channel.plugin.android.open.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the support-chat SDK's user profile (see ChannelIO): the properties the app sets.
 */
public class Profile {
    public final Map<String, Object> properties = new HashMap<>();
    public String name;
    public String mobileNumber;

    public static Profile create() {
        return new Profile();
    }

    public Profile setName(String name) {
        this.name = name;
        return this;
    }

    public Profile setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
        return this;
    }

    public Profile setPrimitiveProperties(Map<String, Object> properties) {
        if (properties != null) this.properties.putAll(properties);
        return this;
    }
}
