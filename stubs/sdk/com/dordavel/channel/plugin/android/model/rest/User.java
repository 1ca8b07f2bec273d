package com.dordavel.channel.plugin.android.model.rest;

/**
 * Stand-in for the support-chat SDK's user model, which no registry serves: only the members that
 * mapping.DataFunctionAdapter calls. It does no SDK work.
 */
public class User {
    public String popUpChatId;

    public String getPopUpChatId() {
        return popUpChatId;
    }
}
