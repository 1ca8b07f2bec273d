package com.dordavel.channel.plugin.android.open.model;

/**
 * Stand-in for the support-chat SDK's booted user (see ChannelIO); the app reads nothing from it.
 */
public class User {
}
