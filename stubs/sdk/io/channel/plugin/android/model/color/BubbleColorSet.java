package io.channel.plugin.android.model.color;

/**
 * Stand-in for the support-chat SDK's BubbleColorSet, which no registry serves: only the members the
 * project's files call.
 */
public class BubbleColorSet {

}
