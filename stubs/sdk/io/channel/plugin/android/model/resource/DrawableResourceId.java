package io.channel.plugin.android.model.resource;

/**
 * Stand-in for the support-chat SDK's DrawableResourceId, which no registry serves: only the members the
 * project's files call.
 */
public class DrawableResourceId extends ResourceId {
    public DrawableResourceId(int resId) {
        super(resId);
    }
}
