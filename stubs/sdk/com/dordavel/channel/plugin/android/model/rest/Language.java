package com.dordavel.channel.plugin.android.model.rest;

/**
 * Stand-in for the support-chat SDK's Language, which no registry serves: only the members the project's
 * files call.
 */
public class Language {
    public String code;
    public String localizedName;
}
