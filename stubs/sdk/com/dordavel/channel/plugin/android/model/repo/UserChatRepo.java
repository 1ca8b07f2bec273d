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

    public UserChat getUserChat() {
        return userChat;
    }

    public Session session;

    public Session getSession() {
        return session;
    }

    public com.dordavel.channel.plugin.android.model.rest.Message message;

    public com.dordavel.channel.plugin.android.model.rest.Message getMessage() {
        return message;
    }

    public List<Manager> managers;

    public List<Manager> getManagers() {
        return managers;
    }

    public Bot bot;

    public Bot getBot() {
        return bot;
    }
}
