package com.dordavel.channel.plugin.android.model.repo;

import java.util.List;

/**
 * Stand-in for the support-chat SDK's user chats repository model, which no registry serves: only the
 * members the
 * project's files call. It does no SDK work.
 */
public class UserChatsRepo {
    public List<com.dordavel.channel.plugin.android.model.rest.UserChat> userChats;
    public List<com.dordavel.channel.plugin.android.model.rest.Session> sessions;
    public List<com.dordavel.channel.plugin.android.model.rest.Message> messages;
    public List<io.channel.plugin.android.model.api.Manager> managers;
    public List<io.channel.plugin.android.model.api.Bot> bots;
}
