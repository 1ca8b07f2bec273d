package io.channel.plugin.android.model.resource;

import java.util.Map;

/**
 * Stand-in for the support-chat SDK's ResourceIds, which no registry serves: only the members the
 * project's files call.
 */
public class ResourceIds {
    private final Map<Integer, ResourceId> ids;

    public ResourceIds(Map<Integer, ResourceId> ids) {
        this.ids = ids;
    }

    public ResourceId get(int attributeId) {
        return ids.get(attributeId);
    }
}
