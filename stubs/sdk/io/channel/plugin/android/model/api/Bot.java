package io.channel.plugin.android.model.api;

/**
 * Stand-in for the support-chat SDK's Bot, which no registry serves: only the members the project's
 * files call.
 */
public class Bot {
    public String id;
}
