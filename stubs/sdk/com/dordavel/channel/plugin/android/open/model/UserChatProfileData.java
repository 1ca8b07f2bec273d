package com.dordavel.channel.plugin.android.open.model;

import java.util.Map;

/**
 * Stand-in for the support-chat SDK's UserChatProfileData, which no registry serves: only the members
 * the project's files call.
 */
public class UserChatProfileData {
    public final Map<String, Object> values;

    public UserChatProfileData(Map<String, Object> values) {
        this.values = values;
    }
}
