package io.channel.plugin.android.model.api;

/**
 * Stand-in for the support-chat SDK's command parameter model, which no registry serves: only the members the
 * project's files call. It does no SDK work.
 */
public class ParamDefinition implements io.channel.plugin.android.model.entity.NameDescI18nEntity {
    public String id;
    public boolean required;
    public java.util.Map<String, NameDesc> nameDescI18nMap;
    public String defaultName;
    public String defaultDescription;

    public java.util.Map<String, NameDesc> getNameDescI18nMap() {
        return nameDescI18nMap;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public String getDefaultDescription() {
        return defaultDescription;
    }

    public boolean getRequired() {
        return required;
    }
}
