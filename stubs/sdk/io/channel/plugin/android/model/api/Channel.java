package io.channel.plugin.android.model.api;

/**
 * Stand-in for the support-chat SDK's channel model, which no registry serves: only the members that
 * mapping.DataFunctionAdapter calls. It does no SDK work.
 */
public class Channel {
    public String id;

    public String getId() {
        return id;
    }
}
