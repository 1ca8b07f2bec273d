/*
 * Keeps one shared chat-profile state object, which callers look up through the Store base class
 * by get().
 */
package com.dordavel.channel.plugin.android.store

import com.dordavel.channel.plugin.android.open.model.UserChatProfileData
import com.dordavel.channel.plugin.android.store.base.Store
import com.dordavel.channel.plugin.android.store.state.State

class UserChatProfileDataStore : Store() {
    companion object {
        @JvmStatic
        fun get(): UserChatProfileDataStore = getInstance(UserChatProfileDataStore::class.java)
    }

    /**
     * Starts out holding profile data built from an empty map.
     */
    val userChatProfile = State(UserChatProfileData(mapOf()))

    override fun reset() {}
}
