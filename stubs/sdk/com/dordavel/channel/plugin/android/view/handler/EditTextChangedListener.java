package com.dordavel.channel.plugin.android.view.handler;

/**
 * Stand-in for the support-chat SDK's EditTextChangedListener, which no registry serves: only the
 * members the project's files call.
 */
public interface EditTextChangedListener {
    void onWatchedTextChanged(String text);
}
