package io.channel.plugin.android.open.option;

/**
 * Stand-in for the support-chat SDK's BubbleOption, which no registry serves: only the members the
 * project's files call.
 */
public class BubbleOption {

}
