package io.channel.plugin.android.model.entity;

import io.channel.plugin.android.model.api.NameDesc;
import java.util.Map;

/**
 * Stand-in for the support-chat SDK's NameDescI18nEntity, which no registry serves: only the members the
 * project's files call.
 */
public interface NameDescI18nEntity {
    Map<String, NameDesc> getNameDescI18nMap();

    String getDefaultName();

    String getDefaultDescription();
}
