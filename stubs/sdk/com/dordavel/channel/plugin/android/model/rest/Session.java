package com.dordavel.channel.plugin.android.model.rest;

/**
 * Stand-in for the support-chat SDK's Session, which no registry serves: only the members the project's
 * files call.
 */
public class Session {
    public String id;
}
