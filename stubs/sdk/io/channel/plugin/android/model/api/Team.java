package io.channel.plugin.android.model.api;

/**
 * Stand-in for the support-chat SDK's Team, which no registry serves: only the members the project's
 * files call.
 */
public class Team {
    public String channelOperationId;
}
