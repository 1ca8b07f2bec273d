package com.dordavel.channel.plugin.android.deserializer;

import com.dordavel.channel.plugin.android.model.rest.SupportBotButton;

/**
 * Stand-in for the support-chat SDK's MessageDeserializer, which no registry serves: only the members
 * the project's files call.
 */
public final class MessageDeserializer {
    public static Object a(com.dordavel.channel.plugin.android.model.rest.Message message, SupportBotButton button) {
        return null;
    }
}
