package com.dordavel.channel.plugin.android.model.repo;

import com.dordavel.channel.plugin.android.model.rest.Session;
import com.dordavel.channel.plugin.android.model.rest.UserChat;
import io.channel.plugin.android.model.api.Bot;
import io.channel.plugin.android.model.api.Manager;
import java.util.List;

/**
 * Stand-in for the support-chat SDK's UserChatRepo, which no registry serves: only the members the
 * project's files call.
 */
public class UserChatRepo {
    public UserChat userChat;
    public Session session;
    public com.dordavel.channel.plugin.android.model.rest.Message message;
    public List<Manager> managers;
    public Bot bot;
}
