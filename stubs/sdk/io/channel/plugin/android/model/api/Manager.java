package io.channel.plugin.android.model.api;

/**
 * Stand-in for the support-chat SDK's Manager, which no registry serves: only the members the project's
 * files call.
 */
public class Manager {
    public String id;
}
