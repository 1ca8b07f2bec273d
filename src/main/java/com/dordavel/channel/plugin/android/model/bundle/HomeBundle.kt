/*
 * Builds one bundle of chats, sessions, messages, managers and bots by merging a user-chats
 * response with an optional single-chat repo and deduplicating each list by id. Lounge media types
 * are taken unchanged from the lounge response.
 */
package com.dordavel.channel.plugin.android.model.bundle

import com.dordavel.channel.plugin.android.model.repo.LoungeRepo
import com.dordavel.channel.plugin.android.model.repo.UserChatRepo
import com.dordavel.channel.plugin.android.model.repo.UserChatsRepo
import com.dordavel.channel.plugin.android.model.rest.Message
import com.dordavel.channel.plugin.android.model.rest.Session
import com.dordavel.channel.plugin.android.model.rest.UserChat
import io.channel.plugin.android.model.api.Bot
import io.channel.plugin.android.model.api.Manager

/**
 * Lists are unique by id only when the bundle is built through newInstance, because the
 * constructor enforces nothing.
 */
internal data class HomeBundle(
    val userChats: List<UserChat>,
    val sessions: List<Session>,
    val messages: List<Message>,
    val managers: List<Manager>,
    val bots: List<Bot>,
    val loungeMediaTypes: List<String>
) {
    companion object {
        @JvmStatic
        fun newInstance(
            loungeResponse: LoungeRepo,
            userChatsResponse: UserChatsRepo,
            repo: UserChatRepo?
        ): HomeBundle {
            // Null response lists or a null repo contribute nothing. Response entries come first
            // and repo items are appended, so on an id collision distinctBy keeps the response's
            // copy. For example, response chats [a, b] plus repo chat b gives [a, b] with the
            // response's b.
            return HomeBundle(
                userChats = (userChatsResponse.userChats.orEmpty() + listOfNotNull(repo?.userChat))
                    .distinctBy { it.id },
                sessions = (userChatsResponse.sessions.orEmpty() + listOfNotNull(repo?.session))
                    .distinctBy { it.id },
                messages = (userChatsResponse.messages.orEmpty() + listOfNotNull(repo?.message))
                    .distinctBy { message -> message.id },
                managers = (userChatsResponse.managers.orEmpty() + repo?.managers.orEmpty())
                    .distinctBy { it.id },
                bots = (userChatsResponse.bots.orEmpty() + listOfNotNull(repo?.bot))
                    .distinctBy { it.id },
                loungeMediaTypes = loungeResponse.loungeMediaTypes
            )
        }
    }
}
