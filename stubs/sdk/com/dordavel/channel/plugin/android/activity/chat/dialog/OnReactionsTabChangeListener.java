package com.dordavel.channel.plugin.android.activity.chat.dialog;

/**
 * Stand-in for the support-chat SDK's OnReactionsTabChangeListener, which no registry serves: only the
 * members the project's files call.
 */
public interface OnReactionsTabChangeListener {
    void onTabChanged(int tab);
}
