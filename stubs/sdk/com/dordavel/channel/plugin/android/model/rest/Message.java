package com.dordavel.channel.plugin.android.model.rest;

/**
 * Stand-in for the support-chat SDK's chat message model, which no registry serves: only the members that
 * mapping.DataFunctionAdapter calls. It does no SDK work.
 */
public class Message {
    public String id;
    public Object webPage;

    public String getId() {
        return id;
    }

    public Object getWebPage() {
        return webPage;
    }
}
