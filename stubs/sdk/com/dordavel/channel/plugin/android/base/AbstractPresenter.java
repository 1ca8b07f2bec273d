package com.dordavel.channel.plugin.android.base;

import com.dordavel.channel.plugin.android.enumerate.ActionType;

/**
 * Stand-in for the support-chat SDK's AbstractPresenter, which no registry serves: only the members the
 * project's files call.
 */
public abstract class AbstractPresenter {
    /** The last action handed to this presenter. */
    public ActionType lastAction;

    public void handleAction(ActionType type) {
        lastAction = type;
    }
}
