package com.dordavel.channel.plugin.android.model.rest;

/**
 * Stand-in for the support-chat SDK's Language, which no registry serves: only the members the project's
 * files call.
 */
public class Language {
    public String code;

    public String getCode() {
        return code;
    }

    public String localizedName;

    public String getLocalizedName() {
        return localizedName;
    }
}
