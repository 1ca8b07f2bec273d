package com.dordavel.channel.plugin.android.model.rest;

/**
 * Stand-in for the support-chat SDK's reaction model, which no registry serves: only the members that
 * mapping.DataFunctionAdapter calls. It does no SDK work.
 */
public class Reaction {
    public int count;

    public int getCount() {
        return count;
    }
}
