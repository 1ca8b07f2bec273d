/*
 * A chat list entry holding workflow buttons and a clicked flag. Both setters return the item
 * itself, so calls can be chained, and a null button list is stored as empty.
 */
package com.dordavel.channel.plugin.android.activity.chat.model

import com.dordavel.channel.plugin.android.activity.chat.type.MessageType
import io.channel.plugin.android.model.api.WorkflowButton

class HandlingButtonItem : MessageItem {

    /**
     * The key is fixed near the top of the Long range and is the same for every instance.
     */
    override val primaryKey: Long
        get() = Long.MAX_VALUE - 3

    override val secondaryKey: String
        get() = MessageType.HANDLING_BUTTON.name

    override val type: MessageType
        get() = MessageType.HANDLING_BUTTON

    var buttons: List<WorkflowButton> = listOf()
        private set

    fun setButtons(buttons: List<WorkflowButton>?): MessageItem {
        this.buttons = buttons ?: listOf()
        return this
    }

    var isClicked: Boolean = false
        private set

    fun setClicked(value: Boolean): MessageItem {
        isClicked = value
        return this
    }

}
