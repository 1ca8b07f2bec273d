package com.dordavel.channel.plugin.android.databinding;

import android.view.LayoutInflater;
import com.dordavel.channel.plugin.android.view.layout.ChEndFlowLayout;

/**
 * Stand-in for the support-chat SDK's handling-button row view binding (it builds the view in code),
 * which no registry serves: only the members the project's files call.
 */
public final class ChPluginItemMessageHandlingButtonBinding {
    private final ChEndFlowLayout root;

    private ChPluginItemMessageHandlingButtonBinding(ChEndFlowLayout root) {
        this.root = root;
    }

    public static ChPluginItemMessageHandlingButtonBinding inflate(LayoutInflater inflater) {
        return new ChPluginItemMessageHandlingButtonBinding(new ChEndFlowLayout(inflater.getContext()));
    }

    public ChEndFlowLayout getRoot() {
        return root;
    }
}
