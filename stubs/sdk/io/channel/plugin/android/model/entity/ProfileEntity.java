package io.channel.plugin.android.model.entity;

/**
 * Stand-in for the support-chat SDK's profile entity, which no registry serves: only the members that
 * mapping.DataFunctionAdapter calls. It does no SDK work.
 */
public class ProfileEntity {
    public String name;

    public String getName() {
        return name;
    }
}
