/*
 * Describes what started a command call as a closed set: a message trigger carrying its message
 * id, plus manual and wam singletons, each pairing a fixed type string with its matching
 * attribute.
 */
package io.channel.plugin.android.model.event

sealed interface Trigger {
    val type: String
    val attributes: Attribute

    sealed interface Attribute {
        object Wam : Attribute
        object Manual : Attribute
        data class Message(val messageId: String) : Attribute
    }

    data class Message(override val attributes: Attribute.Message) : Trigger {
        /**
         * The type string is "command", even though the class is named Message.
         */
        override val type: String
            get() = "command"

        companion object {
            fun of(messageId: String) = Message(Attribute.Message(messageId))
        }
    }

    object Manual : Trigger {
        override val type: String
            get() = "manual"
        override val attributes: Attribute = Attribute.Manual
    }

    object Wam : Trigger {
        override val type: String
            get() = "wam"
        override val attributes: Attribute = Attribute.Wam
    }
}
