package com.dordavel.channel.plugin.android.model.repo;

/**
 * Stand-in for the support-chat SDK's plugin repository model, which no registry serves: only the members that
 * mapping.DataFunctionAdapter calls. It does no SDK work.
 */
public class PluginRepo {
    public Object user;

    public Object getUser() {
        return user;
    }
}
