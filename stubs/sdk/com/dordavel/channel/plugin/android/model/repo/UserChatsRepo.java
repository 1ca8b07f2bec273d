package com.dordavel.channel.plugin.android.model.repo;

/**
 * Stand-in for the support-chat SDK's user chats repository model, which no registry serves: only the members that
 * mapping.DataFunctionAdapter calls. It does no SDK work.
 */
public class UserChatsRepo {
}
