package io.channel.plugin.android.model.resource;

/**
 * Stand-in for the support-chat SDK's ResourceId, which no registry serves: only the members the
 * project's files call.
 */
public abstract class ResourceId {
    private final int resId;

    protected ResourceId(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
