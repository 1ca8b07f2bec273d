package com.dordavel.channel.plugin.android.model.rest;

/**
 * Stand-in for the support-chat SDK's UserChat, which no registry serves: only the members the project's
 * files call.
 */
public class UserChat {
    public String id;
    public String handlingType;
    public String teamId;
}
