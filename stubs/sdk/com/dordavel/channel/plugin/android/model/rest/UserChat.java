package com.dordavel.channel.plugin.android.model.rest;

/**
 * Stand-in for the support-chat SDK's UserChat, which no registry serves: only the members the project's
 * files call.
 */
public class UserChat {
    public String id;

    public String getId() {
        return id;
    }

    public String handlingType;

    public String getHandlingType() {
        return handlingType;
    }

    public String teamId;

    public String getTeamId() {
        return teamId;
    }
}
