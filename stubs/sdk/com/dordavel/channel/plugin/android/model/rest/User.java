package com.dordavel.channel.plugin.android.model.rest;

/**
 * Stand-in for the support-chat SDK's user model, which no registry serves: only the members the
 * project's files call. It does no SDK work.
 */
public class User {
    public String popUpChatId;
    public String language;
    public boolean unsubscribeTexting;
    public boolean unsubscribeEmail;
    public boolean mobileNumberQualified;
    public boolean emailQualified;
    public final java.util.Map<String, Object> profile = new java.util.HashMap<>();

    public String getLanguage() {
        return language;
    }

    public Object getProfileValue(String key) {
        return profile.get(key);
    }

    public boolean isMobileNumberQualified() {
        return mobileNumberQualified;
    }

    public boolean isEmailQualified() {
        return emailQualified;
    }

    public String getPopUpChatId() {
        return popUpChatId;
    }
}
