package com.dordavel.channel.plugin.android.model.rest;

/**
 * Stand-in for the support-chat SDK's support bot button model, which no registry serves: only the members that
 * mapping.DataFunctionAdapter calls. It does no SDK work.
 */
public class SupportBotButton {
    public String text;

    public String getText() {
        return text;
    }
}
