// Stand-in for the support-chat SDK's chat list item (no registry serves it): the members the project's items override.
package com.dordavel.channel.plugin.android.activity.chat.model

import com.dordavel.channel.plugin.android.activity.chat.type.MessageType

interface MessageItem {
    val primaryKey: Long
    val secondaryKey: String
    val type: MessageType
}
