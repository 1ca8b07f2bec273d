package io.channel.plugin.android.feature.chat.overlay;

/**
 * Stand-in for the support-chat SDK's OverlayState, which no registry serves: only the members the
 * project's files call.
 */
public abstract class OverlayState {

}
