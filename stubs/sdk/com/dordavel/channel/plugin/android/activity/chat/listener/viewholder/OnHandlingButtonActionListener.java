package com.dordavel.channel.plugin.android.activity.chat.listener.viewholder;

/**
 * Stand-in for the support-chat SDK's OnHandlingButtonActionListener, which no registry serves: only the
 * members the project's files call.
 */
public interface OnHandlingButtonActionListener {
    void onHandlingButtonClick(String id, String name);
}
