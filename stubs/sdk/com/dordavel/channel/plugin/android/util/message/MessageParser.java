package com.dordavel.channel.plugin.android.util.message;

/**
 * Stand-in for the support-chat SDK's MessageParser, which no registry serves: only the members the
 * project's files call.
 */
public class MessageParser {
    public static void handleTagText(MessageParser parser, Tag tag, String text, String value) {
    }

    public static class Tag {
    }
}
