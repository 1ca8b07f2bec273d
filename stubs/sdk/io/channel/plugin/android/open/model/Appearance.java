package io.channel.plugin.android.open.model;

/**
 * Stand-in for the support-chat SDK's Appearance, which no registry serves: only the members the
 * project's files call.
 */
public enum Appearance {
    DARK, LIGHT, SYSTEM
}
