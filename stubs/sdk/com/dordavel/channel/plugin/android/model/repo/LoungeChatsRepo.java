package com.dordavel.channel.plugin.android.model.repo;

/**
 * Stand-in for the support-chat SDK's lounge chats repository model, which no registry serves: only the members that
 * mapping.DataFunctionAdapter calls. It does no SDK work.
 */
public class LoungeChatsRepo {
    public final LoungeRepo lounge;
    public final UserChatsRepo userChats;

    public LoungeChatsRepo(LoungeRepo lounge, UserChatsRepo userChats) {
        this.lounge = lounge;
        this.userChats = userChats;
    }
}
