package io.channel.plugin.android.model.api;

import io.channel.plugin.android.model.entity.NameDescI18nEntity;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the support-chat SDK's Command, which no registry serves: only the members the project's
 * files call.
 */
public class Command implements NameDescI18nEntity {
    public List<ParamDefinition> paramDefinitions;
    public Map<String, NameDesc> nameDescI18nMap;

    public Map<String, NameDesc> getNameDescI18nMap() {
        return nameDescI18nMap;
    }

    public String defaultName;

    public String getDefaultName() {
        return defaultName;
    }

    public String defaultDescription;

    public String getDefaultDescription() {
        return defaultDescription;
    }
}
