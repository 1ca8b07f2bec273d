package io.channel.plugin.android.model.api;

/**
 * Stand-in for the support-chat SDK's NameDesc, which no registry serves: only the members the project's
 * files call.
 */
public class NameDesc {
    public String name;

    public String getName() {
        return name;
    }

    public String description;

    public String getDescription() {
        return description;
    }
}
